/*
 * Stage hooks for an asynchronous request, each with an empty default body.
 */
package data.storage

interface Callback<T> {

    fun onSubscribe() {}

    fun onNext(t: T) {}

    fun onProgress(progress: Int) {}

    fun onComplete() {}

    fun onError(e: Throwable) {}
}
