/*
 * Exercises the mini-program welcome screen against a local WebApiServer. Opening it for an app id
 * fetches info and detail, then either downloads the package or checks the cached version, and
 * releases the package path to MiniProgramRuntime before finishing. On failure the loading text
 * gives way to a hint whose wording and top drawable depend on the cause. The runtime and HooSDK
 * are shared singletons, so start() releases the runtime and stop() clears the finish signal
 * between tests.
 */
package com.zenbefen.hoosdk

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.zenbefen.hoosdk.framework.HooAppWelcomeActivity
import com.zenbefen.hoosdk.framework.HooSDK
import data.storage.StorageManager
import miniprogram.MiniProgramRuntime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import utils.StoragePaths
import webapi.WebApiServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HooAppWelcomeActivityTest {
    private lateinit var server: WebApiServer

    @Before
    fun start() {
        server = WebApiServer(File(WebApiServer.DATA)).start(Uri.parse(StorageManager.baseUrl).port)
        // Tests wait for getPath() to become non-null, which relies on the runtime starting each
        // test released.
        MiniProgramRuntime.release(null, null)
    }

    @After
    fun stop() {
        server.stop()
        // A leftover true would close the next test's screen.
        HooSDK.getInstance().finishLiveData.value = null
    }

    private fun open(appId: String): HooAppWelcomeActivity {
        // The app id is set on the SDK singleton before the activity is built.
        HooSDK.getInstance().hooAppId = appId
        return Robolectric.buildActivity(HooAppWelcomeActivity::class.java).setup().get()
    }

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Gives up silently after ten seconds of wall time, idling the main looper every 20 ms;
        // the caller's assertions then report any failure.
        while (!until() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun HooAppWelcomeActivity.text(id: Int) = findViewById<TextView>(id)!!

    private fun error(activity: HooAppWelcomeActivity): Pair<String, Int> {
        settle { activity.text(R.id.tv_uni_error_hint).visibility == View.VISIBLE }
        val hint = activity.text(R.id.tv_uni_error_hint)
        assertEquals(View.GONE, activity.text(R.id.tv_uni_loading).visibility)
        // Returns the hint text and the resource id of its top compound drawable (index 1 is top).
        return hint.text.toString() to shadowOf(hint.compoundDrawables[1]).createdFromResId
    }

    /**
     * The package is stored in the storage root as the app id with a .wgt suffix.
     */
    private val packagePath get() = StoragePaths.getRootPath() + "demo_app.wgt"

    @Test
    fun firstOpenLoadsTheDetailDownloadsAndReleases() {
        val activity = open("demo_app")
        settle { MiniProgramRuntime.getPath() != null }
        assertEquals(packagePath, MiniProgramRuntime.getPath())
        assertTrue(File(packagePath).readText().contains("pages/index/index"))
        assertEquals("示例小程序", activity.text(R.id.tv_uni_name).text.toString())
        val icon = activity.findViewById<ImageView>(R.id.iv_uni_icon)
        settle { icon.drawable != null }
        assertNotNull(icon.drawable)
        // One more second of looper time after the release finishes the screen, and the finish
        // signal stays unset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
        assertNull(HooSDK.getInstance().finishLiveData.value)
    }

    @Test
    fun finishSignalClosesTheScreenAfterASecond() {
        val activity = open("locked_app")
        HooSDK.getInstance().finishLiveData.value = true
        // At 999 ms the screen is still open; the 1000th millisecond finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cachedAppReleasesTheSameVersionAndDownloadsANewerOne() {
        open("demo_app")
        settle { MiniProgramRuntime.getPath() != null }
        MiniProgramRuntime.release(null, null)
        val again = open("demo_app")
        assertEquals("示例小程序", again.text(R.id.tv_uni_name).text.toString())
        settle { MiniProgramRuntime.getPath() != null }
        assertEquals(packagePath, MiniProgramRuntime.getPath())
        // With the package cached, the second open sends info and then only a version check,
        // skipping detail and package.
        assertEquals(listOf("/miniapp/info", "/miniapp/detail", "/miniapp/package", "/miniapp/info", "/miniapp/check_version"),
            server.received.map { it.path })

        // Raising the server's version makes the next check report an update, so the package is
        // downloaded again; that check sent the cached 1.0.0.
        server.data.getAsJsonObject("miniapps").getAsJsonObject("apps").getAsJsonObject("demo_app").addProperty("version", "1.1.0")
        MiniProgramRuntime.release(null, null)
        open("demo_app")
        settle { MiniProgramRuntime.getPath() != null }
        assertEquals("/miniapp/package", server.received.last().path)
        assertTrue(server.received.any { it.path == "/miniapp/check_version" && "version=1.0.0" in it.query })
        // After that download the cached version is 1.1.0, and the next open's check sends it.
        open("demo_app")
        settle { server.received.last().path == "/miniapp/check_version" }
        assertTrue("version=1.1.0" in server.received.last().query)
    }

    @Test
    fun unknownAppShowsTheServersMessage() {
        assertEquals("小程序不存在或已下架" to R.drawable.icon_uni_error_hint, error(open("no_such_app")))
    }

    @Test
    fun serverDownShowsUnstableNetwork() {
        server.stop()
        assertEquals("当前网络不稳定", error(open("demo_app")).first)
    }

    @Test
    fun failedOrUnreadableDetailAndVersionCheckShowTheirErrors() {
        for (path in listOf("/miniapp/detail", "/miniapp/check_version")) {
            // The original handler is kept so it can be restored after the failure cases.
            val given = server.handlers[path]
            // A null answer reads as a network failure; a JSON array where an object is expected
            // reads as a parse failure.
            for ((answer, shown) in listOf(null to "当前网络不稳定", JsonParser.parseString("[]") to "数据解析异常")) {
                server.handlers[path] = WebApiServer.Handler { _, _ -> answer }
                assertEquals(shown, error(open("demo_app")).first)
            }
            server.handlers[path] = given
            // Downloaded once, the next open checks the version.
            open("demo_app")
            settle { MiniProgramRuntime.getPath() != null }
        }
    }

    @Test
    fun authorisationFailureHasItsOwnWordingAndImage() {
        assertEquals("请联系管理员获取体验权限" to R.drawable.icon_uni_permission_denied, error(open("locked_app")))
    }

    @Test
    fun showErrorMessageRules() {
        // A non-success code without a message falls back to the generic text, as do a literal
        // "null" message and a 200 with nothing else. An array is a parse error.
        for ((answer, shown) in listOf("""{"code":500}""" to "数据异常，请稍后重试",
            """{"code":500,"message":"null"}""" to "数据异常，请稍后重试",
            "[]" to "数据解析异常", """{"code":200}""" to "数据异常，请稍后重试")) {
            server.handlers["/miniapp/info"] = WebApiServer.Handler { _, _ -> JsonParser.parseString(answer) }
            assertEquals(shown to R.drawable.icon_uni_error_hint, error(open("demo_app")))
        }
    }
}
