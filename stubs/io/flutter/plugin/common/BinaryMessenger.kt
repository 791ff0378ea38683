// Stand-in for the Flutter engine's BinaryMessenger (Flutter is not served here): keeps each
// channel's handler and lets a caller invoke a method on a channel, as the Dart side would.
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    fun setHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** Calls [method] on [channel]; the reply fills in when the handler answers. */
    fun invokeMethod(channel: String, method: String): Reply {
        val reply = Reply()
        val handler = handlers[channel] ?: return reply.apply { notImplemented() }
        handler.onMethodCall(MethodCall(method), reply)
        return reply
    }

    class Reply : MethodChannel.Result {
        var replied = false
        var value: Any? = null
        var notImplemented = false
        var errorCode: String? = null

        override fun success(result: Any?) {
            replied = true
            value = result
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            replied = true
            this.errorCode = errorCode
        }

        override fun notImplemented() {
            replied = true
            notImplemented = true
        }
    }
}
