package app.device.register

/** The answer to an IP-region check: true when the device's IP lies in a flagged region. */
interface IpRegionCallback {
    fun onResult(flag: Boolean)
}
