/*
 * A callback for transfer progress, given as bytes done out of total bytes.
 */
package compress

interface ProgressListener {
    fun onProgress(curBytes: Long, totalBytes: Long)
}
