package app.health

import android.app.Activity
import android.content.Context
import android.os.Bundle
import lifecycle.ActivityTracker
import app.permission.Permissions
import app.permission.requestPermissions
import com.zenbefen.android.factory.stepcounter.StepCounterStarter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 步数数据提供者（Android）。
 *
 * Flutter MethodChannel 侧的返回值约定：
 * - `steps`：字符串
 * - `km`：字符串
 */
class StepDataProvider {
  /**
   * 方法 handler（其成员将由 Flutter 插件分发调用）。
   */
  companion object {
    /**
     * 授权步数相关权限。
     *
     * 对应 Dart 侧 `getAuthorizeHealthKit` 调用。
     * - 授予：返回 `"1"`
     * - 拒绝：返回 `"0"`
     */
    fun authorizeHealthKit(call: MethodCall, result: MethodChannel.Result) {
      // Only one callback runs, and the Dart side receives the strings "1" or "0", not a bool.
      requestPermissions(
          permissions = Permissions.activityRecognitionPermissions(),
          onSuccess = {
            result.success("1")
          },
          onDenied = {
            result.success("0")
          }
      )
    }

    /**
     * 获取步数数据。
     *
     * 若取不到 Activity（未挂载宿主 Activity），则回复 `result.error`，不调用 `result.success`。
     */
    fun getStepCountData(call: MethodCall, result: MethodChannel.Result) {
      // With no current activity the Dart call gets an error reply.
      val activity = ActivityTracker.current()
          ?: return result.error("no_activity", "no host activity", null)

      val bundle = buildStepBundle(activity)
      result.success(bundle.getString("steps"))
    }

    /**
     * 获取公里数据。
     *
     * @see getStepCountData
     */
    fun getWalkingStepLengthData(call: MethodCall, result: MethodChannel.Result) {
      val activity = ActivityTracker.current()
          ?: return result.error("no_activity", "no host activity", null)

      val bundle = buildStepBundle(activity)
      result.success(bundle.getString("km"))
    }

    /**
     * 构建并填充步数/公里数的 Bundle。
     *
     * - `steps`：从 share prefs 读取 `"curr_step"`（默认值 0），存为字符串
     * - `km`：`steps * 0.65f / 1000`，保留两位小数，存为字符串
     */
    fun buildStepBundle(activity: Activity): Bundle {
      // Hands the activity to the step counter before the stored count is read.
      StepCounterStarter().start(activity)

      val prefs = activity.getSharedPreferences("today_step_share_prefs", Context.MODE_PRIVATE)
      // The count is stored as a float and toInt() truncates it, so 1234.9 becomes 1234. A missing
      // key gives 0.
      val currStep = prefs.getFloat("curr_step", 0f).toInt()

      val bundle = Bundle()
      bundle.putString("steps", "" + currStep)

      // Each step counts as 0.65 m. 1234 steps * 0.65 / 1000 = 0.8021, which becomes "0.80".
      // String.format uses the default locale, so the separator may be a comma.
      val km = String.format("%.2f", currStep * 0.65f / 1000)
      bundle.putString("km", km)
      return bundle
    }
  }
}
