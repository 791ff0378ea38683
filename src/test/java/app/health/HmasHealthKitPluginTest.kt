/*
 * Tests the health plug-in through the Flutter method channel "hmas_health_kit_plugin", calling it
 * as the Dart side would. It checks today's steps from the step-counter sensor, distance in km,
 * the platform version, the authorisation dialog flow, and the errors given when no activity hosts
 * the plug-in. Each test builds a fresh host activity, and StepDataProvider's bundle is also read
 * straight from the step count kept in shared preferences.
 */
package app.health

import android.Manifest
import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.widget.TextView
import com.blankj.utilcode.util.UtilsTransActivity
import com.zenbefen.android.lib_base.R
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class HmasHealthKitPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = host.get()

    /** What the Dart side gets back from the plug-in the app registered at start. */
    private fun call(method: String) = FlutterEngine.binaryMessenger.invokeMethod("hmas_health_kit_plugin", method)

    @Test
    fun channelGivesTodaysStepsKmAndVersionAndNotImplementedForOthers() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        sensors.addSensor(counter)
        // Before any sensor reading, the day's steps are "0".
        assertEquals("0", call("getStepCountData").value)
        // The counter's totals since boot: the day's first reading counts from zero.
        for (total in floatArrayOf(5000f, 6234f)) sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, floatArrayOf(total)).build())
        // Two totals give 6234 - 5000 = 1234 steps today.
        assertEquals("1234", call("getStepCountData").value)
        // 1234 steps × 0.65 m = 802.1 m, shown as "0.80" km.
        assertEquals("0.80", call("getWalkingStepLengthData").value)
        assertEquals("Android ${Build.VERSION.RELEASE}", call("getPlatformVersion").value)
        // Unknown methods answer notImplemented rather than an error.
        assertTrue(call("getHeartRate").notImplemented)
    }

    @Test
    fun withNoHostActivityStepsAndKmAnswerAnError() {
        // Destroying the host leaves no activity, so both step and km calls answer with error code
        // no_activity.
        host.pause().stop().destroy()
        assertEquals(listOf("no_activity", "no_activity"), listOf(call("getStepCountData").errorCode, call("getWalkingStepLengthData").errorCode))
    }

    @Test
    fun authorizeGivesZeroWhenDeniedAndOneWhenGranted() {
        val perms = arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
        ShadowAlertDialog.reset()
        val denied = call("getAuthorizeHealthKit")
        // Agreeing in the privacy tip starts UtilsTransActivity, which makes the system request.
        ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.privacy_txt_commit).performClick()
        val system = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(perms[0], true)
        // -1 is PERMISSION_DENIED and a rationale is still to be shown, so the pending call
        // answers "0".
        system.onRequestPermissionsResult(1, perms, intArrayOf(-1))
        assertEquals("0", denied.value)
        host.pause().resume() // back in front once the system's request closes
        shadowOf(app).grantPermissions(*perms)
        // With the permission already granted, the call answers "1".
        assertEquals("1", call("getAuthorizeHealthKit").value)
    }

    @Test
    fun stepsTruncateAndKmIsStepsTimesPointSixFiveMetresToTwoPlaces() {
        val prefs = activity.getSharedPreferences("today_step_share_prefs", 0)
        // Steps are truncated and km is rounded to two places: 7 steps are 4.55 m, giving "0.00";
        // 8 steps are 5.2 m, giving "0.01"; 1539 steps are 1000.35 m, giving "1.00".
        for ((stored, steps, km) in listOf(Triple(0f, "0", "0.00"), Triple(7f, "7", "0.00"), Triple(8f, "8", "0.01"),
                Triple(1234.9f, "1234", "0.80"), Triple(1539f, "1539", "1.00"), Triple(100000f, "100000", "65.00"))) {
            // commit writes synchronously, so buildStepBundle reads the new count.
            prefs.edit().putFloat("curr_step", stored).commit()
            val bundle = StepDataProvider.buildStepBundle(activity)
            assertEquals(steps to km, bundle.getString("steps") to bundle.getString("km"))
        }
    }
}
