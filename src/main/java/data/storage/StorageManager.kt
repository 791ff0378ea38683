/*
 * Routes storage requests to one of four backends chosen by a Repository value, with MMKV as the
 * default. init must run before MMKV or asset lookups because it initializes MMKV and
 * AssetsStorage with the application context. fetchValue turns the callback style into a
 * coroutine: it suspends, sends the request to the MMKV backend and resumes through
 * ContinuationCallback with the delivered value, or with defValue on error. headerProvider and
 * baseUrl are process-wide settings held on this object.
 */
package data.storage

import android.content.Context
import com.tencent.mmkv.MMKV
import model.StorageRequest
import model.StorageResponse
import local.AssetsStorage
import local.FileStorage
import cache.MmkvStorage
import network.NetworkClient
import java.io.IOException
import kotlin.coroutines.suspendCoroutine

object StorageManager {
    var headerProvider: HeaderProvider? = null
    var baseUrl: String? = null

    interface HeaderProvider {
        fun getHeaders(): Map<String, String>
    }

    fun init(context: Context) {
        MMKV.initialize(context.applicationContext)
        AssetsStorage.init(context.applicationContext)
    }

    suspend fun <R> fetchValue(storageKey: String, clazz: Class<R>, defValue: R): R {
        return suspendCoroutine { continuation ->
            val request = StorageRequest(storageKey)
            dispatchRequest(
                request,
                StorageResponse(
                    clazz,
                    callback = ContinuationCallback(continuation, defValue),
                    default = defValue
                )
            )
        }
    }

    fun <R> dispatchRequest(
        request: StorageRequest,
        response: StorageResponse<R>,
        repository: Repository = Repository.Mmkv
    ) {
        when (repository) {
            Repository.Network -> {
                NetworkClient.send(request, response)
            }
            Repository.Mmkv -> {
                MmkvStorage.Instance.get(request, response)
            }
            Repository.File -> {
                FileStorage.get(request, response)
            }
            Repository.Assets -> {
                AssetsStorage.get(request, response)
            }
        }
    }

    /**
     * Only the MMKV and File backends can be checked; Network and Assets always answer false.
     */
    fun supports(request: StorageRequest, repository: Repository = Repository.Mmkv): Boolean {
        return when (repository) {
            Repository.Mmkv -> {
                MmkvStorage.Instance.contains(request)
            }
            Repository.File -> {
                FileStorage.contains(request)
            }
            else -> {
                false
            }
        }
    }

    @Throws(IOException::class)
    fun <T : Any> execute(request: StorageRequest, clazz: Class<T>): T? {
        return NetworkClient.fetch(request, clazz)
    }
}
