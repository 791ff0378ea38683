/*
 * Drives the health-data consent screens under Robolectric against HuaweiHiHealth, whose granted
 * scopes, app-authorization flag and stored daily sums are shared state the tests read and set.
 * Clicking a box or entry starts a consent activity for result. answer() plays the user's reply
 * back into the activity, which then keeps or drops the scope and settles the box. The activities
 * log under the HealthAuthHelper tag, and tests compare that log line by line. Because the state
 * outlives a single test, resetService clears it first.
 */
package com.zenbefen.android.factory

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import com.huawei.hms.hihealth.HuaweiHiHealth
import com.huawei.hms.hihealth.data.DataType
import com.huawei.hms.hihealth.data.HealthDataTypes
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HealthKitScreensTest {
    private val step = "https://www.huawei.com/healthkit/step.read"

    @Before
    fun resetService() {
        // Each test starts with nothing granted and the health app not authorized.
        HuaweiHiHealth.grantedScopes.clear()
        HuaweiHiHealth.healthAppAuthorized = false
    }

    /** The user answers the consent screen the activity started; the result comes back to it. */
    private fun answer(activity: Activity, agree: Boolean): Intent {
        // nextStartedActivityForResult takes the oldest pending request off the shadow's queue, so
        // each call consumes one consent screen. With none started it gives null and the next line
        // fails.
        val request = shadowOf(activity).nextStartedActivityForResult
        // The result code is always RESULT_OK; agreement or refusal travels inside the intent
        // built by answerAuthorization.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, HuaweiHiHealth.answerAuthorization(request.intent, agree))
        return request.intent
    }

    private fun log() = ShadowLog.getLogsForTag("HealthAuthHelper").map { it.msg }

    @Test
    fun authBoxesRequestAndCancelTheirScopesAndSettleOnTheResults() {
        val controller = Robolectric.buildActivity(CompHealthKitAuthActivity::class.java).setup()
        val activity = controller.get()
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        assertEquals(List(3) { "granted scopes: []" }, log()) // create, resume, resume

        activity.stepCheckBox.performClick()
        // The request carries exactly the step scope, and a refusal leaves the box unchecked.
        assertArrayEquals(arrayOf(step), answer(activity, false).getStringArrayExtra(HuaweiHiHealth.EXTRA_SCOPES))
        assertFalse(activity.stepCheckBox.isChecked)

        // Granted: the box stays checked, asked once; unchecking it revokes the scope and it stays unchecked.
        activity.heartRateCheckBox.performClick()
        answer(activity, true)
        ShadowLooper.idleMainLooper()
        assertTrue(activity.heartRateCheckBox.isChecked)
        assertEquals(setOf("https://www.huawei.com/healthkit/heartrate.read"), HuaweiHiHealth.grantedScopes)
        activity.heartRateCheckBox.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(HuaweiHiHealth.grantedScopes.isEmpty())
        assertFalse(activity.heartRateCheckBox.isChecked)
        // Revoking a scope starts no further consent screen.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun aResultReachingARecreatedScreenSettlesNoBox() {
        val first = Robolectric.buildActivity(CompHealthKitAuthActivity::class.java).setup().get()
        first.stepCheckBox.performClick()
        val request = shadowOf(first).nextStartedActivityForResult
        // Recreated while the consent screen showed: no box of the new screen is pending.
        val again = Robolectric.buildActivity(CompHealthKitAuthActivity::class.java).setup().get()
        // onActivityResult is called directly on a fresh instance with the first screen's request
        // code. No box of the new screen is waiting, so consent is given but nothing becomes
        // checked.
        again.onActivityResult(request.requestCode, Activity.RESULT_OK, HuaweiHiHealth.answerAuthorization(request.intent, true))
        assertFalse(again.stepCheckBox.isChecked)
    }

    @Test
    fun ignoreCheckedDropsOnlyTheNextChangeOfAnyBox() {
        val activity = Robolectric.buildActivity(CompHealthKitAuthActivity::class.java).setup().get()
        // The flag swallows the next checked change of whichever box changes and then resets
        // itself. The box still toggles, but no consent is requested; the following click on
        // another box behaves normally.
        activity.ignoreChecked = true
        activity.bloodPressureCheckBox.performClick()
        assertTrue(activity.bloodPressureCheckBox.isChecked)
        assertFalse(activity.ignoreChecked)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        activity.stepCheckBox.performClick()
        assertArrayEquals(arrayOf(step), answer(activity, false).getStringArrayExtra(HuaweiHiHealth.EXTRA_SCOPES))
    }

    @Test
    fun guideEntriesAuthorizeCheckReadAndCancel() {
        // Daily sums stored beforehand for one date; a read returns these values only once its
        // scope is granted.
        HuaweiHiHealth.putDailySummation(DataType.DT_CONTINUOUS_STEPS_DELTA, 20220520, 4321f)
        HuaweiHiHealth.putDailySummation(HealthDataTypes.DT_INSTANTANEOUS_BLOOD_PRESSURE, 20220520, 120f, 80f)
        HuaweiHiHealth.putDailySummation(DataType.DT_INSTANTANEOUS_HEART_RATE, 20220520, 72f)
        val activity = Robolectric.buildActivity(CompHealthKitGuideActivity::class.java).setup().get()
        val reads = listOf(activity.readStepDataText, activity.readBloodPressureDataText, activity.readHeartRateDataText)

        // Read before any authorization: the log records the missing step scope instead of a
        // value.
        reads[0].performClick()
        activity.initRequestAuthText.performClick()
        answer(activity, true)
        activity.checkOpenAuthText.performClick()
        // With consent given and the health app checked, each read logs its stored values.
        reads.forEach { it.performClick() }
        ShadowLooper.idleMainLooper()
        // One agreed consent answer granted all three scopes.
        assertEquals(3, HuaweiHiHealth.grantedScopes.size)
        // Cancelling all revokes every scope and clears the app flag; the log records deleteData
        // as false.
        activity.cancelAllAuthText.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(HuaweiHiHealth.grantedScopes.isEmpty() && !HuaweiHiHealth.healthAppAuthorized)
        assertEquals(listOf(
            "authorization granted: true",
            "com.huawei.continuous.steps.delta 2022-05-20: no scope $step",
            "health app authorized: true",
            "com.huawei.continuous.steps.delta 2022-05-20: [4321.0]",
            "com.huawei.instantaneous.blood_pressure 2022-05-20: [120.0, 80.0]",
            "com.huawei.instantaneous.heart_rate 2022-05-20: [72.0]",
            "authorization cancelled, deleteData: false"), log())
    }
}
