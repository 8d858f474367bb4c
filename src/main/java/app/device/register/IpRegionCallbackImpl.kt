package app.device.register

/** The form IpRegionHttpCoroutine answers through: hands the result to the caller's callback. */
class IpRegionCallbackImpl(private val callback: IpRegionCallback) : IpRegionCallback {
    override fun onResult(flag: Boolean) {
        callback.onResult(flag)
    }
}
