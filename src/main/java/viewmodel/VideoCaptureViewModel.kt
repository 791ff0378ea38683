/*
 * Fetches a tournament's detail and uploads a captured video through StorageManager on the network
 * repository, publishing each parsed JSON reply, or an error, into the matching LiveData. Both
 * public calls build a parameter map and pass it to the shared request helper, which wraps the
 * target LiveData in a Callback<String>. Results go out with postValue, so the callback may run on
 * any thread. Upload progress is passed to the caller's listener with a fixed total of 100.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenbefen.android.mod_videocapture.bean.TournamentDetailBean
import com.zenbefen.android.mod_videocapture.bean.UploadVideoResultBean
import com.zenbefen.android.mod_videocapture.bean.VideoInfoBean
import compress.ProgressListener
import data.storage.Callback
import data.storage.HttpMethod
import data.storage.Repository
import data.storage.StorageManager
import model.StorageRequest
import model.StorageResponse
import net.sydalor.ResultBean
import net.sydalor.fromJson

/** The video-capture page's tournament detail and video upload, over the web API. */
class VideoCaptureViewModel : ViewModel() {
    val detailLiveData = MutableLiveData<ResultBean<TournamentDetailBean>?>()
    val submitLiveData = MutableLiveData<ResultBean<UploadVideoResultBean>?>()

    fun loadDetail(pageSign: String?, videoId: Int) {
        val params = mapOf("sign" to pageSign, "id" to videoId)
        request(StorageRequest(DETAIL, params = params), TournamentDetailBean::class.java, detailLiveData)
    }

    /** The listener gets the upload's progress as percent of 100. */
    fun submitVideo(pageSign: String?, info: VideoInfoBean, videoId: Int, videoType: Int, listener: ProgressListener) {
        val params = mapOf("sign" to pageSign, "id" to videoId, "type" to videoType, "width" to info.width,
            "height" to info.height, "file" to info.file)
        // Multipart POST, so the "file" entry is sent as a part. Each callback progress such as 37
        // is reported as 37 of 100.
        request(StorageRequest(UPLOAD, method = HttpMethod.POST_MULTIPART, params = params),
            UploadVideoResultBean::class.java, submitLiveData) { listener.onProgress(it.toLong(), 100) }
    }

    private fun <T : Any> request(request: StorageRequest, clazz: Class<T>, result: MutableLiveData<ResultBean<T>?>,
                                  onProgress: (Int) -> Unit = {}) {
        val callback = object : Callback<String> {
            // The class token is passed because T is erased at runtime and the JSON parser needs
            // the concrete bean type.
            override fun onNext(t: String) = result.postValue(t.fromJson(clazz))

            override fun onProgress(progress: Int) = onProgress(progress)

            // Failures never reach the caller as exceptions; observers get an unknown-error
            // ResultBean carrying the message, which may be null.
            override fun onError(e: Throwable) = result.postValue(ResultBean.unknownError(e.message))
        }
        // The reply is requested as a raw String so this one helper can parse it into any bean
        // type.
        StorageManager.dispatchRequest(request, StorageResponse(String::class.java, callback, ""), Repository.Network)
    }

    companion object {
        const val DETAIL = "/api/tournament/detail"
        const val UPLOAD = "/api/tournament/video/upload"
    }
}
