/*
 * Builds OkHttp calls from a StorageRequest and turns each reply into text or a saved file. call
 * picks the URL, the body and the verb from the request's method and adds the provider's headers.
 * read checks the status and returns the body text, or for DOWNLOAD the written file's path. send
 * runs the call in the background and hands that text to StorageResponse.respond, which parses it
 * for the callback; fetch runs it on the caller's thread and parses it itself.
 */
package network

import common.GsonUtil
import data.storage.HttpMethod
import data.storage.StorageManager
import model.StorageRequest
import model.StorageResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import java.io.File
import java.io.IOException

/**
 * Speaks HTTP to StorageManager.baseUrl (or to a full URL given as the key) with headerProvider's
 * headers. GET, DELETE and DOWNLOAD send the params as the query; DOWNLOAD writes the body to the
 * request's value and answers that path.
 */
object NetworkClient {
    /**
     * One client, created on first use, is shared by every call, so its connection pool is reused.
     */
    private val client by lazy { OkHttpClient() }

    /** Answers on OkHttp's thread; an upload reports its progress (percent) as it is sent. */
    fun <R> send(request: StorageRequest, response: StorageResponse<R>) {
        // Only a multipart body reports progress; for the other methods the callback is never
        // called.
        call(request, response.callback::onProgress).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = response.callback.onError(e)

            override fun onResponse(call: Call, res: Response) {
                // A failed status or a failed read goes straight to onError without respond, so
                // onSubscribe is not called for it.
                val raw = try {
                    read(request, res)
                } catch (e: IOException) {
                    return response.callback.onError(e)
                }
                response.respond(raw)
            }
        })
    }

    /**
     * Blocks the calling thread. A String class gets the raw text (for DOWNLOAD, the file path);
     * any other class is parsed by GsonUtil, and a null result is returned as it is.
     */
    @Throws(IOException::class)
    fun <T : Any> fetch(request: StorageRequest, clazz: Class<T>): T? {
        val raw = read(request, call(request).execute())
        return if (clazz == String::class.java) clazz.cast(raw) else GsonUtil.parse(raw, clazz)
    }

    /**
     * use closes the response on every path, including the thrown ones.
     */
    private fun read(request: StorageRequest, res: Response): String = res.use {
        if (!it.isSuccessful) throw IOException("HTTP ${it.code} ${it.request.url}")
        val body = it.body!!
        if (request.method != HttpMethod.DOWNLOAD) return body.string()
        // For DOWNLOAD the request's value is the target path; the body is streamed into that
        // file, replacing its contents.
        val file = File(request.value!!)
        file.outputStream().use { out -> body.byteStream().copyTo(out) }
        file.path
    }

    private fun call(request: StorageRequest, onProgress: (Int) -> Unit = {}): Call {
        val key = request.storageKey
        var url = key.toHttpUrlOrNull() ?: "${StorageManager.baseUrl?.trimEnd('/')}/${key.trimStart('/')}".toHttpUrl()
        val params = request.params
        val body = when (request.method) {
            // Null values become empty form fields.
            HttpMethod.POST -> FormBody.Builder().apply { params.forEach { (k, v) -> add(k, "${v ?: ""}") } }.build()
            HttpMethod.POST_JSON -> GsonUtil.gson.toJson(params).toRequestBody("application/json".toMediaType())
            HttpMethod.POST_MULTIPART -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                params.forEach { (k, v) ->
                    if (v is File) addFormDataPart(k, v.name, v.asRequestBody()) else addFormDataPart(k, "${v ?: ""}")
                }
            }.build().counting(onProgress)
            else -> {
                // GET, DELETE and DOWNLOAD carry the params in the query; a null value adds the
                // name without a value.
                url = url.newBuilder().apply { params.forEach { (k, v) -> addQueryParameter(k, v?.toString()) } }.build()
                null
            }
        }
        // DELETE goes without a body; any method with a body is sent as POST and the rest as GET.
        val method = if (request.method == HttpMethod.DELETE) "DELETE" else if (body == null) "GET" else "POST"
        val builder = Request.Builder().url(url).method(method, body)
        // header replaces any earlier value with the same name.
        StorageManager.headerProvider?.getHeaders()?.forEach { (k, v) -> builder.header(k, v) }
        return client.newCall(builder.build())
    }

    /** Reports the percentage of this body written so far. */
    private fun RequestBody.counting(onProgress: (Int) -> Unit) = object : RequestBody() {
        override fun contentType() = this@counting.contentType()

        override fun contentLength() = this@counting.contentLength()

        override fun writeTo(sink: BufferedSink) {
            var sent = 0L
            val counter = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    sent += byteCount
                    // Percent of the total so far, e.g. 512 of 2048 bytes gives 25.
                    onProgress((sent * 100 / contentLength()).toInt())
                }
            }.buffer()
            // Bytes reach the counting sink only as the buffer empties, so the flush pushes out
            // the last part and with it the final percentage.
            this@counting.writeTo(counter)
            counter.flush()
        }
    }
}
