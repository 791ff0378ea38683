/*
 * Tests requestPermissions and the Permissions helpers. A tip dialog is shown first, and agreeing
 * starts the utility activity that makes the system request. The outcome comes back through the
 * granted, denied, denied-forever, finally and cancel callbacks, which the tests record as strings
 * in events. PermissionDialog.noPermissionTip maps each known permission set to its tip text. Each
 * request builds a fresh VideoPreviewActivity and resets the dialog shadow, so
 * getLatestAlertDialog returns only that request's dialog.
 */
package app.permission

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import com.blankj.utilcode.util.UtilsTransActivity
import com.zenbefen.android.lib_base.R
import com.zenbefen.android.mod_videocapture.activity.VideoPreviewActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermissionJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The camera-and-microphone set is used for every request here.
     */
    private val perms = Permissions.cameraAudioPermissions()
    private val events = mutableListOf<String>()

    /** Asks for camera and microphone from a shown activity; gives the tip dialog. */
    private fun request(onCancel: (() -> Unit)? = { events += "cancel" }): AlertDialog? {
        Robolectric.buildActivity(VideoPreviewActivity::class.java).setup()
        ShadowAlertDialog.reset()
        requestPermissions(perms, { events += "granted" }, { events += "denied $it" }, { events += "forever $it" },
            { events += "finally" }, onCancel)
        // The looper is drained so the tip dialog, if any, is up before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** Agrees in the tip, then answers the system request made by PermissionUtils' own activity. */
    private fun agreeAndAnswer(dialog: AlertDialog, grant: Boolean, rationale: Boolean = false) {
        dialog.findViewById<TextView>(R.id.privacy_txt_commit).performClick()
        assertFalse(dialog.isShowing)
        val intent = shadowOf(app).nextStartedActivity
        val system = Robolectric.buildActivity(UtilsTransActivity::class.java, intent).setup().get()
        // The system is asked for exactly the requested permissions, in the same order.
        assertArrayEquals(perms, shadowOf(system).lastRequestedPermission.requestedPermissions)
        if (grant) shadowOf(app).grantPermissions(*perms)
        // The rationale flag separates the outcomes: a refusal with a rationale is reported as
        // denied, and one without as denied forever.
        perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, rationale) }
        // The results array is all 0 (granted) every time, yet the expected events differ, so the
        // outcome follows the permission state set above.
        system.onRequestPermissionsResult(1, perms, IntArray(perms.size))
    }

    @Test
    fun requestShowsTheTipThenAsksTheSystemAndReportsGranted() {
        val dialog = request()!!
        assertEquals("权限申请", dialog.findViewById<TextView>(R.id.privacy_title).text)
        assertEquals(app.getString(R.string.hmas_apply_camera_audio_permissions_tip),
            dialog.findViewById<TextView>(R.id.privacy_content).text.toString())
        agreeAndAnswer(dialog, grant = true)
        assertEquals(listOf("granted"), events)
        // Once granted, the next request succeeds at once, without a tip.
        assertNull(request())
        // The second grant comes with no dialog and no system request.
        assertEquals(listOf("granted", "granted"), events)
    }

    @Test
    fun deniedReportsTheDeniedAndDeniedForeverToastsAndOpensSettings() {
        agreeAndAnswer(request()!!, grant = false, rationale = true)
        // A plain denial reports the denied list first, then finally.
        assertEquals(listOf("denied ${perms.toList()}", "finally"), events)
        events.clear()
        // The app-details settings intent is given a resolver so the denied-forever path can start
        // it.
        val settings = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + app.packageName))
        shadowOf(app.packageManager).addResolveInfoForIntent(settings, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Settings" }
        })
        agreeAndAnswer(request()!!, grant = false)
        // Denied forever runs finally before the forever callback, toasts the missing-permission
        // tip and opens the app's settings page.
        assertEquals(listOf("finally", "forever ${perms.toList()}"), events)
        assertEquals(app.getString(R.string.hmas_no_permission_check_tip), ShadowToast.getTextOfLatestToast())
        assertEquals(settings.action, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun cancelByButtonOrBackReportsCancelOrToastsAndTheFirstBackInTheProcessIsSkipped() {
        // Sends a full press and release of the given key to the dialog.
        val back = { d: AlertDialog, code: Int ->
            d.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            d.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        }
        // The first back release leaves the dialog up and reports nothing yet.
        val dialog = request()!!
        back(dialog, KeyEvent.KEYCODE_BACK)
        assertTrue(dialog.isShowing)
        assertEquals(emptyList<String>(), events)
        // Keys other than back are ignored and the dialog stays up.
        back(dialog, KeyEvent.KEYCODE_ENTER)
        assertTrue(dialog.isShowing)
        // The second back release closes the dialog and reports cancel.
        back(dialog, KeyEvent.KEYCODE_BACK)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("cancel"), events)
        // The cancel button reports cancel at once.
        request()!!.findViewById<TextView>(R.id.privacy_txt_cancel).performClick()
        assertEquals(listOf("cancel", "cancel"), events)
        // With no onCancel, cancelling toasts the missing-permission tip.
        request(onCancel = null)!!.findViewById<TextView>(R.id.privacy_txt_cancel).performClick()
        assertEquals(app.getString(R.string.hmas_no_permission_check_tip), ShadowToast.getTextOfLatestToast())
        // With no onCancel, nothing is added to events.
        assertEquals(listOf("cancel", "cancel"), events)
    }

    @Test
    fun eachPermissionSetHasItsTypeAndTip() {
        // 0 marks a set with no tip, compared as "". A reversed calendar set still gets the
        // calendar tip, while a lone fine-location permission falls back to the general check tip.
        val tips = mapOf(
            Permissions.locationPermissions() to R.string.hmas_no_permission_location_tip,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION) to R.string.hmas_no_permission_check_tip,
            Permissions.writeStoragePermissions() to R.string.hmas_no_permission_storage_tip,
            Permissions.storagePermissions() to R.string.hmas_no_permission_storage_tip,
            Permissions.videoPermissions() to R.string.hmas_no_permission_storage_tip,
            Permissions.cameraPermissions() to R.string.hmas_no_permission_camera_tip,
            Permissions.cameraStoragePermissions() to R.string.hmas_no_permission_camera_tip,
            Permissions.audioPermissions() to R.string.hmas_no_permission_audio_tip,
            Permissions.calendarPermissions() to R.string.hmas_no_permission_calendar_tip,
            Permissions.calendarPermissions().reversedArray() to R.string.hmas_no_permission_calendar_tip,
            Permissions.cameraAudioPermissions() to R.string.hmas_no_permission_check_tip,
            Permissions.activityRecognitionPermissions() to R.string.hmas_no_permission_check_tip,
            Permissions.readPhoneStatePermissions() to 0,
            Permissions.callPhonePermissions() to 0,
            arrayOf(Manifest.permission.READ_CONTACTS) to 0,
        )
        // The set's permission list serves as the assertion message, so a failure names its set.
        tips.forEach { (set, tip) ->
            assertEquals(set.toList().toString(), if (tip == 0) "" else app.getString(tip), PermissionDialog.noPermissionTip(app, set))
        }
        // A set out of order is of no type, so the system is asked with no tip.
        Robolectric.buildActivity(VideoPreviewActivity::class.java).setup()
        ShadowAlertDialog.reset()
        requestPermissions(perms.reversedArray())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // With no tip, UtilsTransActivity is started straight away to make the system request.
        assertEquals(UtilsTransActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun grantsNotificationsAndAppSettings() {
        val activity = Robolectric.buildActivity(VideoPreviewActivity::class.java).setup().get()
        // An empty set counts as granted.
        assertTrue(Permissions.isGranted(app, emptyArray()))
        assertFalse(Permissions.isGranted(app, perms))
        shadowOf(app).grantPermissions(*perms)
        assertTrue(Permissions.isGranted(app, perms))
        // Notifications are on until the shadow turns them off.
        assertTrue(Permissions.areNotificationsEnabled())
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        assertFalse(Permissions.areNotificationsEnabled())
        // Opens the app notification settings page, with the package name in the extra.
        Permissions.openAppSettings(activity)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        assertEquals(app.packageName, intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }
}
