// Stand-in for the host program the app runs in, which isn't here: it keeps the initialize and
// prepare calls and the messages the app sends, where a run can read them.
package host

object HostStandIn : HostApp {
    val calls = mutableListOf<String>()
    val messages = mutableListOf<Pair<String, Map<String, String?>>>()

    override fun initialize() {
        calls.add("initialize")
    }

    override fun prepare() {
        calls.add("prepare")
    }

    override fun receive(name: String, params: Map<String, String?>) {
        messages.add(name to params)
        android.util.Log.i("HostStandIn", "$name $params")
    }
}
