package data.storage

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the suspended caller with the delivered value, or with the default value on error.
 */
class ContinuationCallback<R>(
    private val continuation: Continuation<R>,
    private val defValue: R
) : Callback<R> {

    override fun onSubscribe() {}

    override fun onComplete() {}

    /**
     * A continuation resumes only once. A later onNext or onError after the first resume throws
     * IllegalStateException.
     */
    override fun onError(e: Throwable) {
        continuation.resume(defValue)
    }

    override fun onNext(t: R) {
        continuation.resume(t)
    }
}
