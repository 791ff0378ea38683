/*
 * Reads a whole asset as text, named by the request's storage key, and hands it to the response.
 * init must run first, since context is lateinit.
 */
package local

import android.content.Context
import model.StorageRequest
import model.StorageResponse

/**
 * Reads the app's assets: the key is the asset's path.
 */
object AssetsStorage {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    fun <R> get(request: StorageRequest, response: StorageResponse<R>) {
        val raw = try {
            context.assets.open(request.storageKey).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            return response.callback.onError(e)
        }
        response.respond(raw)
    }
}
