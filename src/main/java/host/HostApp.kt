package host

/** The host program the app runs in. */
interface HostApp {
    fun initialize()

    fun prepare()

    fun receive(name: String, params: Map<String, String?>)
}
