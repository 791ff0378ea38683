package local

import com.zenbefen.android.lib_base.base.BaseApplication
import model.StorageRequest
import model.StorageResponse
import java.io.File

/**
 * Keeps values in the app's files, one file a key: a request with a value writes it first.
 */
object FileStorage {
    private fun file(request: StorageRequest) = File(BaseApplication.getContext().filesDir, request.storageKey)

    fun <R> get(request: StorageRequest, response: StorageResponse<R>) {
        val file = file(request)
        val raw = try {
            request.value?.let { file.parentFile?.mkdirs(); file.writeText(it) }
            if (file.exists()) file.readText() else null
        } catch (e: Exception) {
            return response.callback.onError(e)
        }
        response.respond(raw)
    }

    fun contains(request: StorageRequest): Boolean = file(request).exists()
}
