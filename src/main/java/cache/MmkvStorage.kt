package cache

import com.tencent.mmkv.MMKV
import model.StorageRequest
import model.StorageResponse

/**
 * Keeps values through MMKV: a request with a value stores it, then the stored value is answered.
 */
class MmkvStorage private constructor() {
    private val mmkv by lazy { MMKV.defaultMMKV() }

    fun <R> get(request: StorageRequest, response: StorageResponse<R>) {
        request.value?.let { mmkv.encode(request.storageKey, it) }
        response.respond(mmkv.decodeString(request.storageKey))
    }

    fun contains(request: StorageRequest): Boolean = mmkv.containsKey(request.storageKey)

    companion object {
        val Instance = MmkvStorage()
    }
}
