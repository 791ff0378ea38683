package com.zenbefen.android.mod_videocapture.view

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import app.util.hide
import app.util.show
import com.zenbefen.android.lib_base.R as BaseR
import com.zenbefen.android.mod_videocapture.R
import com.zenbefen.android.mod_videocapture.activity.VideoPreviewActivity
import com.zenbefen.android.mod_videocapture.bean.VideoInfoBean
import common.ToastUtil
import util.toInt
import java.io.File

/**
 * The video to submit: the instructions, the video (a tap previews it), the select, record and
 * submit buttons. Select asks the system's picker for a video ([REQUEST_VIDEO], whose result the
 * page hands to [setPickedVideo]); submit hands the video on, or asks for one first.
 */
class UploadVideoInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var info: VideoInfoBean? = null
    private var onReRecorder: () -> Unit = {}
    private var onSubmitVideo: (VideoInfoBean) -> Unit = {}
    private val frameThumb: View

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_upload_video_info, this)
        frameThumb = findViewById(R.id.frameThumb)
        frameThumb.setOnClickListener { info?.let { VideoPreviewActivity.start(context, it.file.path) } }
        findViewById<View>(R.id.btnReRecorder).setOnClickListener { onReRecorder() }
        findViewById<View>(R.id.btnLocalUpload).setOnClickListener {
            findFragment<Fragment>().startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_VIDEO)
        }
        findViewById<View>(R.id.btnSubmit).setOnClickListener {
            info?.let(onSubmitVideo) ?: ToastUtil.show(BaseR.string.hmas_record_or_select_video_first)
        }
    }

    fun setOnReRecorder(action: () -> Unit) {
        onReRecorder = action
    }

    fun setOnSubmitVideo(action: (VideoInfoBean) -> Unit) {
        onSubmitVideo = action
    }

    fun setVideoInfo(info: VideoInfoBean?) {
        this.info = info
        if (info == null) frameThumb.hide() else frameThumb.show()
    }

    /** Shows the picked video as a copy in the app's cache, with the size its metadata gives. */
    fun setPickedVideo(uri: Uri) {
        val file = File(context.externalCacheDir ?: context.cacheDir, "XVideo_Picked_Temp.mp4")
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        val retriever = MediaMetadataRetriever().apply { setDataSource(context, uri) }
        fun size(key: Int) = toInt(retriever.extractMetadata(key)) ?: 0
        setVideoInfo(VideoInfoBean(file, size(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), size(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)))
        retriever.release()
    }

    companion object {
        const val REQUEST_VIDEO = 1601
    }
}
