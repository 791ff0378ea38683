/*
 * Exercises StorageManager across its repositories (Mmkv, File, Assets and Network), the result
 * wrapper that fromJson builds, and HttpMethod.fromValue, all under Robolectric. The fetch helper
 * turns the callback-based dispatchRequest into a blocking call that returns the value handed to
 * the continuation. Network cases run inside withWebApi, which serves WebApiServer.DATA on the
 * port of StorageManager.baseUrl, so requests made through the manager reach it. Every test
 * reaches the same StorageManager object, including its headerProvider.
 */
package data.storage

import android.net.Uri
import common.GsonUtil
import kotlinx.coroutines.runBlocking
import model.StorageRequest
import model.StorageResponse
import net.sydalor.ResultBean
import net.sydalor.fromJson
import net.sydalor.toastError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import webapi.WebApiServer
import java.io.File
import kotlin.coroutines.suspendCoroutine

@RunWith(RobolectricTestRunner::class)
class StorageJobsTest {
    data class Text(val text: String)

    /**
     * suspendCoroutine parks the runBlocking thread until ContinuationCallback resumes c, so if
     * the callback never runs, the test blocks instead of failing.
     */
    private fun <R> fetch(request: StorageRequest, clazz: Class<R>, repository: Repository, default: R): R = runBlocking {
        suspendCoroutine { c ->
            StorageManager.dispatchRequest(request, StorageResponse(clazz, callback = ContinuationCallback(c, default), default = default), repository)
        }
    }

    private fun <T> withWebApi(block: (WebApiServer) -> T): T {
        // The port comes from the same baseUrl that StorageManager sends requests to, so a
        // relative path such as "api/app/greeting" lands on this server.
        val server = WebApiServer(File(WebApiServer.DATA)).start(Uri.parse(StorageManager.baseUrl).port)
        // The finally block stops the server even when an assertion inside block throws, which
        // leaves the port free for the next test that calls withWebApi.
        return try { block(server) } finally { server.stop() }
    }

    @Test
    fun storageKeepsReadsAndFetchesThroughEachRepository() {
        // A request that carries a value ("5") stores it under "count". fetchValue then reads the
        // stored text back as an Int, which shows the write persisted.
        assertEquals(5, fetch(StorageRequest("count", "5"), Int::class.java, Repository.Mmkv, 0))
        assertEquals(5, runBlocking { StorageManager.fetchValue("count", Int::class.java, 0) })
        // With no repository named, supports finds the key stored just above, and a key that was
        // never stored gives false.
        assertTrue(StorageManager.supports(StorageRequest("count")))
        assertFalse(StorageManager.supports(StorageRequest("none")))
        assertEquals("hi", fetch(StorageRequest("note.txt", "hi"), String::class.java, Repository.File, ""))
        // The file written just above is reported for Repository.File only, not for Network.
        assertTrue(StorageManager.supports(StorageRequest("note.txt"), Repository.File))
        assertFalse(StorageManager.supports(StorageRequest("note.txt"), Repository.Network))
        // The bundled settings.properties must name the same base URL that withWebApi's server
        // listens on.
        val settings = fetch(StorageRequest("settings.properties"), String::class.java, Repository.Assets, "")
        assertTrue(settings.contains("web_api_base_url=${StorageManager.baseUrl}"))
        withWebApi { server ->
            val greeting = fetch(StorageRequest("api/app/greeting"), String::class.java, Repository.Network, "")
            assertTrue(greeting.contains("Hello from the web API"))
            // A path the server does not serve gives the caller's default "gone" instead of an
            // exception.
            assertEquals("gone", fetch(StorageRequest("api/missing"), String::class.java, Repository.Network, "gone"))
            // The provider stays set on the manager after this test ends.
            StorageManager.headerProvider = object : StorageManager.HeaderProvider {
                override fun getHeaders() = mapOf("token" to "t1")
            }
            // POST_JSON sends params as a JSON body. The checks below read the body {"n":1} and
            // the provider's "token" header from the server's last received request.
            val posted = StorageRequest("api/app/greeting", method = HttpMethod.POST_JSON, params = mapOf("n" to 1))
            // execute returns the reply itself, with no default. The POST gets the same text as
            // the earlier GET.
            assertEquals(greeting, StorageManager.execute(posted, String::class.java))
            assertEquals("{\"n\":1}", server.received.last().text())
            assertEquals("t1", server.received.last().headers.getFirst("token"))
        }
    }

    @Test
    fun apiResultsGiveCodeMessageAndPayloadAndToastTheError() = withWebApi {
        // execute can return null, in which case !! fails the test with an NPE.
        val json = StorageManager.execute(StorageRequest("api/app/greeting"), String::class.java)!!
        val result = json.fromJson(Text::class.java)
        assertTrue(result.isSuccess)
        assertEquals("ok", result.displayMessage)
        assertEquals("Hello from the web API stand-in", result.payload?.text)
        // error_code 500 makes isSuccess false, and toastError shows the message "broken", read
        // back through ShadowToast.
        val failed = """{"error_code":500,"message":"broken"}""".fromJson(Text::class.java)
        assertFalse(failed.isSuccess)
        failed.toastError()
        assertEquals("broken", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resultBeanPrecedenceAndNonJson() {
        // error_code wins over errorCode even when it is the string "3". With neither key the code
        // is -1.
        assertEquals(3, """{"error_code":"3","errorCode":4}""".fromJson(Text::class.java).code)
        assertEquals(4, """{"errorCode":4}""".fromJson(Text::class.java).code)
        assertEquals(-1, "{}".fromJson(Text::class.java).code)
        // A blank error_message is skipped, errorMessage comes before message, and message is used
        // when it is the only one.
        assertEquals("b", """{"error_message":"","errorMessage":"b","message":"c"}""".fromJson(Text::class.java).displayMessage)
        assertEquals("c", """{"message":"c"}""".fromJson(Text::class.java).displayMessage)
        // data comes before result, but data that is not an object (here [1]) falls back to
        // result.
        assertEquals("d", """{"result":{"text":"r"},"data":{"text":"d"}}""".fromJson(Text::class.java).payload?.text)
        assertEquals("r", """{"result":{"text":"r"},"data":[1]}""".fromJson(Text::class.java).payload?.text)
        // Text that is not JSON gives code -10002, keeps the raw text as displayMessage and has no
        // payload.
        val notJson = "oops".fromJson(Text::class.java)
        assertEquals(-10002, notJson.code)
        assertEquals("oops", notJson.displayMessage)
        assertNull(notJson.payload)
        // Read by Gson, a reply with one spelling of an error code leaves the other unset, not 0.
        assertFalse(GsonUtil.parse("""{"errorCode":500}""", ResultBean::class.java)!!.isSuccess)
    }

    @Test
    fun httpMethodFromValueAndFetchValueDefaultOnError() {
        // Matching ignores case ("postmultipart", "Download"), and an unknown name such as "put"
        // maps to GET.
        assertEquals(
            listOf(HttpMethod.POST, HttpMethod.POST_JSON, HttpMethod.POST_MULTIPART, HttpMethod.DOWNLOAD, HttpMethod.DELETE, HttpMethod.GET, HttpMethod.GET),
            listOf("POST", "postJson", "postmultipart", "Download", "delete", "get", "put").map(HttpMethod::fromValue)
        )
        // Stores "abc" under "bad" so that reading it as an Int fails. fetchValue then has to
        // return the default 7.
        fetch(StorageRequest("bad", "abc"), String::class.java, Repository.Mmkv, "")
        assertEquals(7, runBlocking { StorageManager.fetchValue("bad", Int::class.java, 7) })
    }
}
