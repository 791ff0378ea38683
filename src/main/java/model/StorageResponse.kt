package model

import common.GsonUtil
import data.storage.Callback

/**
 * Where a value goes: it is converted to clazz; a missing value gives default, a failure onError.
 */
class StorageResponse<R>(val clazz: Class<R>, val callback: Callback<R>, val default: R) {

    @Suppress("UNCHECKED_CAST")
    fun respond(raw: String?) {
        callback.onSubscribe()
        val value = try {
            when {
                raw == null -> default
                clazz == String::class.java -> raw as R
                else -> GsonUtil.parse(raw, clazz) ?: throw IllegalArgumentException("not a ${clazz.simpleName}: $raw")
            }
        } catch (e: Exception) {
            return callback.onError(e)
        }
        callback.onNext(value)
        callback.onComplete()
    }
}
