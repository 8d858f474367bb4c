package com.talleto.wifi.wit.aide.util

class AppSizeUtils {
    companion object {
        /**
         * True when the server's dotted version is newer than the current one, compared number by
         * number ("1.10.0" is newer than "1.9.9"; a missing part counts as 0, non-digits are
         * ignored).
         */
        fun isUpdata(current: String, server: String): Boolean {
            val a = parts(current)
            val b = parts(server)
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0L }
                val y = b.getOrElse(i) { 0L }
                if (y != x) return y > x
            }
            return false
        }

        private fun parts(version: String): List<Long> =
            version.trim().split(".").map { part -> part.filter { it.isDigit() }.take(18).toLongOrNull() ?: 0L }
    }
}
