package com.zenbefen.android.mod_videocapture.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.util.hide
import app.util.show
import com.zenbefen.android.lib_base.R as BaseR
import com.zenbefen.android.mod_videocapture.R
import com.zenbefen.android.mod_videocapture.activity.VideoPreviewActivity
import com.zenbefen.android.mod_videocapture.bean.VideoInfoBean
import common.ToastUtil

/**
 * The video to submit: the instructions, the video (a tap previews it) and the upload and record
 * buttons. Upload hands the video on, or asks for one first.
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
}
