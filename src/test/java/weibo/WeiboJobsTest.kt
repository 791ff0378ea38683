/*
 * Tests WeiboWrapper against WBAPIFactory, whose authAnswer decides how authorisation ends and
 * whose shared and authorizeCallbacks lists record what the wrapper sends. login runs
 * WeiboWrapper.login with a code and reads the LoginResult that LoginEvents holds under that code,
 * so each case uses its own code. isInitialized gates both login and share, and tests set it false
 * to check what happens before initialisation.
 */
package weibo

import android.app.Activity
import android.graphics.Bitmap
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.openapi.WBAPIFactory.AuthAnswer
import com.zenbefen.android.lib_architecture.model.AccountLoginRequest
import com.zenbefen.android.lib_architecture.model.LoginResult
import com.zenbefen.android.lib_architecture.model.ShareModel
import com.zenbefen.android.lib_base.base.BaseApplication
import events.LoginEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import social.AuthCallbacks
import social.ShareContentType
import social.SocialPlatforms

@RunWith(RobolectricTestRunner::class)
class WeiboJobsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun login(code: String): LoginResult? {
        WeiboWrapper.login(activity, AccountLoginRequest(code))
        // The value is null when nothing was posted under this code, and the tests apply !! to it.
        return LoginEvents.instance.stream(code, LoginResult::class.java).value
    }

    @Test
    fun appStartInitialisesWeiboFromItsSettingsAndMissingOnesRefuse() {
        // App start has already initialised the wrapper with the configured app key.
        assertTrue(WeiboWrapper.isInitialized)
        assertEquals("zenbefen", WBAPIFactory.authInfo!!.appKey)
        WeiboWrapper.isInitialized = false
        val context = BaseApplication.getContext()
        // A missing appKey, a blank redirectUrl and a redirectUrl of "no-url" all leave
        // isInitialized false.
        WeiboWrapper.initialize(context, mapOf("redirectUrl" to "https://r"))
        WeiboWrapper.initialize(context, mapOf("appKey" to "k", "redirectUrl" to ""))
        WeiboWrapper.initialize(context, mapOf("appKey" to "k", "redirectUrl" to "no-url"))
        assertFalse(WeiboWrapper.isInitialized)
    }

    @Test
    fun loginPostsTheSignedInUserToItsEventCode() {
        // Complete("42") gives loginState "success", user id "42" and an access token.
        WBAPIFactory.authAnswer = AuthAnswer.Complete("42")
        val result = login("weiboLogin")!!
        assertEquals("success", result.loginState)
        assertEquals("42", result.userInfo!!.userId)
        assertNotNull(result.userInfo!!.accessToken)
    }

    @Test
    fun eachAuthAnswerHasItsOutcomeAndAnErrorBeforeInit() {
        WBAPIFactory.authAnswer = AuthAnswer.Cancel
        val cancelled = login("cancel")!!
        // A cancel gives the cancel message with no loginState, and a userInfo without a userId.
        assertEquals("微博授权取消" to null, cancelled.message to cancelled.loginState)
        assertNull(cancelled.userInfo!!.userId)
        WBAPIFactory.authAnswer = AuthAnswer.Error("denied")
        val failed = login("error")!!
        // An error passes the SDK's text on as the message and gives no userInfo.
        assertEquals("denied" to null, failed.message to failed.userInfo)
        WeiboWrapper.isInitialized = false
        WBAPIFactory.authAnswer = AuthAnswer.Complete("1")
        val early = login("early")!!
        // Before initialisation the wrapper answers with its not-initialised message even though
        // the SDK would complete.
        assertEquals("微博sdk未初始化，无法登录" to null, early.message to early.loginState)
    }

    @Test
    fun sharesTitleThenUrlAndTheImage() {
        WeiboWrapper.share(activity, ShareModel(ShareContentType.Web, "News", "https://n"))
        // The share text is the title, a space, the URL and a trailing space. An image share keeps
        // the same Bitmap instance.
        assertEquals("News https://n ", WBAPIFactory.shared.last().textObject!!.text)
        val image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        WeiboWrapper.share(activity, ShareModel(ShareContentType.Image, "Pic", shareImage = image))
        assertEquals("Pic ", WBAPIFactory.shared.last().textObject!!.text)
        assertSame(image, WBAPIFactory.shared.last().imageObject!!.bitmap)
        WeiboWrapper.isInitialized = false
        val count = WBAPIFactory.shared.size
        // Once isInitialized is false, share records nothing.
        WeiboWrapper.share(activity, ShareModel(ShareContentType.Web, "Late"))
        assertEquals(count, WBAPIFactory.shared.size)
    }

    @Test
    fun activityResultOfTheAuthRequestCallsWeiboAuth() {
        val answers = mutableListOf<Boolean>()
        AuthCallbacks.weiboAuth = { answers += it }
        // This request code is passed on to WBAPIFactory with its result code. The second code
        // ends in weiboAuth(true).
        SocialPlatforms.onActivityResult(activity, 10001, Activity.RESULT_OK, null)
        assertEquals(10001 to Activity.RESULT_OK, WBAPIFactory.authorizeCallbacks.last())
        SocialPlatforms.onActivityResult(activity, 32973, Activity.RESULT_OK, null)
        assertEquals(listOf(true), answers)
    }
}
