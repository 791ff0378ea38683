// Stand-in for the Flutter engine (Flutter is not served here; no Dart runs): the host adds its
// plug-ins, which attach to the engine's messenger, where a caller plays the Dart side.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger

object FlutterEngine {
    val binaryMessenger = BinaryMessenger()

    fun addPlugin(plugin: FlutterPlugin) =
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(binaryMessenger))
}
