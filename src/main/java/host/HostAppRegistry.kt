package host

object HostAppRegistry {
    /** The host this build runs in: here the stand-in in stubs/host. */
    private val host: HostApp = HostStandIn

    fun current(): HostApp? = host
}
