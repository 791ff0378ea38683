/*
 * Hosts a camera preview with record, switch-camera and cancel controls, and drives a recorder
 * while showing elapsed time as mm:ss. The recorder is created on each attach to the window, bound
 * to the given lifecycle owner and preview, and unbound on detach. The screen is kept on for the
 * same span. The record button toggles between starting and stopping. A self-reposting runnable
 * counts seconds and stops recording at the limit. The recorder's output reaches the
 * CaptureListener as a file, or as a cancel when no file is produced.
 */
package app.capture

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import app.camera.Recorder
import app.camera.VideoRecorder
import com.zenbefen.android.mod_videocapture.R
import com.zenbefen.android.mod_videocapture.bean.VideoInfoBean
import common.ToastUtil
import app.util.hide
import app.util.show

/**
 * 视频捕捉页面
 */
class VideoCaptureView constructor(
        context: Context,
        private val
        lifecycleOwner: LifecycleOwner,
        attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Callbacks for the host. onStart and onStop run before the recorder is told to start or stop.
     * onCaptured arrives 500 ms after a non-null output file. onCancel comes from the cancel
     * button or from a null output.
     */
    interface CaptureListener {
        fun onCancel()
        fun onStart()
        fun onStop()
        fun onCaptured(info: VideoInfoBean)
    }

    /**
     * Both helpers do nothing unless the context is an Activity, because window flags need its
     * window.
     */
    companion object {
        private fun allowScreenOff(context: Context) {
            if (context !is Activity) return
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        private fun keepScreenOn(context: Context) {
            if (context !is Activity) return
            context.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    var onCaptureListener: CaptureListener? = null
    /**
     * True from startRecording until stopRecording.
     */
    var isRecording = false

    private val maxDuration = 600//最大时长（600秒）
    /**
     * Seconds counted by timerTask. It is reset to 0 on every attach and every start.
     */
    var currentTime = 0//已录制时长

    private var btnRecord: View
    private var imgCamera: View
    private var tvCancel: View
    private var tvTime: TextView

    /**
     * Each run adds one second and formats it. For example, 75 gives min 1 and second 15, shown as
     * "01:15". At 599 the run shows "10:00" and reposts itself. The next run finds 600 and stops
     * the recording, which also removes any pending post.
     */
    private val timerTask = object : Runnable {
        override fun run() {
            if (currentTime < maxDuration) {
                currentTime += 1
                val min = currentTime / 60
                val second = currentTime - 60 * min
                val minStr = if (min < 10) ("0" + min) else min.toString()
                val secondStr = if (second < 10) ("0" + second) else second.toString()
                tvTime.text = "$minStr:$secondStr"
                postDelayed(this, 1000)
            } else {
                // 录制时间结束
                stopRecording()
            }
        }
    }

    /**
     * Null until onAttachedToWindow, so the click handlers' recorder?.apply does nothing before
     * attach.
     */
    private var recorder: Recorder? = null

    constructor(context: Context, lifecycleOwner: LifecycleOwner) : this(context, lifecycleOwner, null)

    init {
        // The layout must be inflated before the lookups below, and it must contain all four ids.
        inflate(context, R.layout.view_video_capture, this)

        btnRecord = findViewById(R.id.btnRecorder)
        imgCamera = findViewById(R.id.imgCamera)
        tvCancel = findViewById(R.id.tvCancel)
        tvTime = findViewById(R.id.tvTime)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        // 录制点击事件
        btnRecord.setOnClickListener {
            // The selected state of the button holds the toggle. startRecording sets it and
            // stopRecording clears it.
            if (!btnRecord.isSelected) {
                startRecording()
                //延迟启动录制计时器
                postDelayed(timerTask, 1400L)
            } else {
                stopRecording()
            }
        }
        // 切换摄像头
        imgCamera.setOnClickListener { recorder?.apply { switchCamera() } }
        // 取消录制
        tvCancel.setOnClickListener { onCaptureListener?.onCancel() }
    }

    private fun startRecording() {
        isRecording = true
        // Each recording counts from zero, also when the view stays attached between recordings.
        currentTime = 0
        onCaptureListener?.onStart()
        recorder?.apply { startRecording() }
        imgCamera.hide()
        tvCancel.hide()
        btnRecord.isSelected = true
    }

    private fun stopRecording() {
        isRecording = false
        onCaptureListener?.onStop()
        recorder?.apply { stopRecording() }
        // Removing the runnable freezes the shown time. currentTime keeps its value until the next
        // start or attach.
        removeCallbacks(timerTask)
        imgCamera.show()
        tvCancel.show()
        btnRecord.isSelected = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        keepScreenOn(context)
        val previewView = findViewById<PreviewView>(R.id.previewView)
        // A new recorder is built on every attach. The one from the previous attach was unbound in
        // onDetachedFromWindow.
        recorder = VideoRecorder(context, lifecycleOwner, previewView)
        recorder?.apply {
            // A non-null file is reported after a 500 ms delay posted on this view. A null result
            // shows a toast, resets the controls and reports a cancel.
            setOutputListener { file ->
                if (file != null) {
                    postDelayed({
                        onCaptureListener?.onCaptured(VideoInfoBean(file, 720, 1280))
                    }, 500)
                } else {
                    ToastUtil.show(com.zenbefen.android.lib_base.R.string.hmas_record_or_select_video_first)
                    // The qualified this is needed inside recorder.apply. A bare stopRecording()
                    // there would resolve to the Recorder's own method, not this view's.
                    this@VideoCaptureView.stopRecording()
                    onCaptureListener?.onCancel()
                }
            }
        }
        currentTime = 0
        tvTime.text = "00:00"
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The recorder reference is kept after unbinding and is replaced on the next attach.
        recorder?.apply { unbind() }
        allowScreenOff(context)
    }

}
