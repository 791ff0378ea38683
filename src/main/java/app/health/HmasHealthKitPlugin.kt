/*
 * Passes Flutter method-channel calls to step-data handlers. The channel is created and bound when
 * the plugin attaches to an engine. Each incoming method name then maps to a StepDataProvider call
 * or a platform-version reply, and unknown names get notImplemented.
 */
package app.health

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 健康服务插件（Android）。
 *
 * Flutter 侧 MethodChannel 名称：`hmas_health_kit_plugin`。
 * 该类负责注册 channel，并将方法分发到 `StepDataProvider`。
 */
class HmasHealthKitPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
  /**
   * Assigned only in onAttachedToEngine, so a detach before any attach throws because the lateinit
   * field is still unset.
   */
  private lateinit var channel: MethodChannel

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "getStepCountData" -> {
        StepDataProvider.getStepCountData(call, result)
      }
      "getWalkingStepLengthData" -> {
        StepDataProvider.getWalkingStepLengthData(call, result)
      }
      "getAuthorizeHealthKit" -> {
        StepDataProvider.authorizeHealthKit(call, result)
      }
      "getPlatformVersion" -> {
        // Builds the reply from the OS release string, for example "Android 13".
        result.success("Android ${Build.VERSION.RELEASE}")
      }
      else -> result.notImplemented()
    }
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "hmas_health_kit_plugin")
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops later calls on this channel from reaching this instance.
    channel.setMethodCallHandler(null)
  }
}
