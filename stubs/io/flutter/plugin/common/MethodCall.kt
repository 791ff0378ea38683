// Stand-in for the Flutter engine's MethodCall (Flutter is not served here): the method name a
// caller invokes on a channel.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String)
