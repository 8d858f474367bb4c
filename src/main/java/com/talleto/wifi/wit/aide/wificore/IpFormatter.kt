package com.talleto.wifi.wit.aide.wificore

/**
 * Dotted IPv4 text for the int WifiManager gives, whose lowest byte is the first part.
 */
object IpFormatter {
    @JvmStatic
    fun format(ip: Int): String =
        "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip ushr 24 and 0xff}"
}
