/*
 * Records video with CameraX, showing a live preview in the given view and writing each recording,
 * with audio, to one temporary MP4 in the app's cache directory. Construction asks for the camera
 * provider asynchronously; once it arrives on the main thread, a preview and an HD video capture
 * use case are bound to the lifecycle owner, and only then can startRecording do anything.
 * Recording events come back on the main executor to onRecordEvent, which on finalize hands the
 * file, or null on error, to the listener set through setOutputListener. stopRecording ends the
 * active recording, and switchCamera flips between front and back lenses and rebinds with a fresh
 * capture use case.
 */
package app.camera

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.google.common.util.concurrent.ListenableFuture

import java.io.File
import java.util.concurrent.Executors

import logging.Logger

import app.permission.Permissions

class VideoRecorder(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val previewView: PreviewView
) : Recorder {
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Replaced on every bind; it stays null until the provider is ready, and while it is null
     * startRecording logs and returns.
     */
    private var videoCapture: VideoCapture<androidx.camera.video.Recorder>? = null
    private var recording: Boolean = false  // 录制状态标志
    /**
     * Handle of the recording in progress, used by stopRecording; null when idle.
     */
    private var activeRecording: Recording? = null
    /**
     * Starts on the front lens, matching the initial cameraSelector below.
     */
    private var lensFacing = CameraSelector.LENS_FACING_FRONT
    private var outputListener: ((File?) -> Unit)? = null
    private var eventListener: ((VideoRecordEvent) -> Unit)? = null
    private var cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
    /**
     * Single thread given to the CameraX recorder in createVideoCapture, created the first time a
     * capture use case is built.
     */
    private val executor by lazy { Executors.newSingleThreadExecutor() }


    /**
     * Made once at construction, so every recording writes to the same path and replaces the
     * previous video.
     */
    private var outputFile: File? = null

    init {
        // Returns at once; the camera is bound later from the provider callback on the main
        // thread.
        requestCameraProvider()
        //构造时声明 文件
        outputFile = createOutputFile()
    }

    override fun stopRecording() {
        activeRecording?.let {
            // stop() ends the recording asynchronously, and the file is reported later by the
            // Finalize event; clearing the handle makes a repeated call do nothing.
            it.stop()
            activeRecording = null
        }
    }

    override fun startRecording() {
        // 检查必要组件
        val videoCapture = videoCapture ?: run {
            Logger.error(TAG, "VideoCapture 未初始化")
            return
        }
        val file = this.outputFile ?: run {
            Logger.error(TAG, "创建输出文件失败")
            return
        }

        // 构建媒体库输出选项（录制实际使用下方的文件输出选项）
        val mediaStoreOptions = MediaStoreOutputOptions.Builder(
            context.contentResolver,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        ).setContentValues(createVideoContentValues()).build()
        // The recording is prepared with these file options, which target the fixed cache file.
        val outputOptions = FileOutputOptions.Builder(file).build()

        // 开始录制
        if (Permissions.isGranted(context, Permissions.cameraAudioPermissions())){
            // If any step in the chain yields null, activeRecording stays null; events from a
            // started recording are delivered on the main executor.
            activeRecording = videoCapture.output?.prepareRecording(context,outputOptions)
                ?.withAudioEnabled()
                ?.start(ContextCompat.getMainExecutor(context)) { onRecordEvent(it) }
            recording = true
            setRecordingState(true)
            log("录制中...")
            Logger.info(TAG, "开始录制: ${file.absolutePath}")
        }
    }

    override fun setOutputListener(listener: (File?) -> Unit) {
        this.outputListener = listener
    }

    override fun switchCamera() {
        // Each call toggles the lens, so two calls return to the starting lens.
        lensFacing =
            if (lensFacing == CameraSelector.LENS_FACING_FRONT)
                CameraSelector.LENS_FACING_BACK
            else CameraSelector.LENS_FACING_FRONT
        cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        bindCamera()
    }

    private fun bindCamera() {
        // Everything is unbound first so the same lifecycle owner can take the new preview and
        // capture pair.
        cameraProvider?.unbindAll()
        val preview = Preview.Builder()
            .build()
            .also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }
        // A new capture use case per bind means startRecording always uses the one bound to the
        // current lens.
        val videoCapture = createVideoCapture()
        this.videoCapture = videoCapture
        cameraProvider?.bindToLifecycle(
            lifecycleOwner, cameraSelector,
            preview, videoCapture
        )
        log("相机就绪")
    }

    // 1. 创建 ContentValues（Scoped Storage 核心配置）
    private fun createVideoContentValues(): ContentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, "VIDEO_${System.currentTimeMillis()}.mp4")
        put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES) // 存入公共视频目录
    }

    // 2. 创建输出文件（应用私有区域）
    private fun createOutputFile(): File {
        // 优先使用外部存储缓存目录，降级到内部存储缓存目录
        val dir = context.externalCacheDir?.takeIf { it.exists() } ?: context.cacheDir
        if (dir != null && !dir.exists())dir.mkdirs()
        return File(dir, "XVideo_Recorder_Temp.mp4")
    }


    @SuppressLint("RestrictedApi")
    private fun createVideoCapture(): VideoCapture<androidx.camera.video.Recorder> {
        // Recording resolution is fixed at HD.
        val  quality = Quality.HD
        val qualitySelector = QualitySelector.from(quality)
        val recorder = androidx.camera.video.Recorder.Builder()
            .setExecutor(executor)
            .setQualitySelector(qualitySelector)
            .build()
        return VideoCapture.withOutput(recorder)

    }

    private fun onRecordEvent(event: VideoRecordEvent){
        // The extra listener sees every event before this method handles it.
        eventListener?.invoke(event)
        when(event) {
            is VideoRecordEvent.Finalize -> {
                if (event.hasError()) {
                    val e = event.error.toString()
                    log("录制失败: $e")
                    Logger.error(TAG,"录制失败: $e")
                    // A failed recording reports no file, so the view cancels instead of
                    // handing on a missing or broken video.
                    notifyFinished(null)
                } else {
                    val uri = event.outputResults.outputUri
                    log("录制完成: ${uri.path}")
                    Logger.info(TAG, "录制完成: $uri")
                    // On success the listener gets the fixed output file rather than the URI
                    // carried by the event.
                    notifyFinished(outputFile)
                }
                recording = false
                setRecordingState(false)
            }
            is VideoRecordEvent.Start -> {
               log("录制开始")
            }
            is VideoRecordEvent.Status -> {
                // Integer division truncates: 2,500,400,000 ns gives 2500 ms.
                val timeMs = event.recordingStats.recordedDurationNanos / 1000000 // 转换为毫秒
                log("录制中: ${timeMs}毫秒")
            }
        }
    }

    //录制结束，回调输出文件并打印文件信息
    private fun notifyFinished(file: File?) {
        // Runs on the main executor, before the file size is logged.
        outputListener?.invoke(file)
        if (file?.exists() == true) {
            // Bytes to megabytes: 3,145,728 bytes gives 3.00 MB.
            val fileSizeMB = file.length() / (1024.0 * 1024.0)
            Logger.info(TAG, "视频文件: ${file.absolutePath}")
            Logger.info(TAG, "文件大小: %.2f MB".format(fileSizeMB))
        }
    }



    private fun requestCameraProvider() {
        val future = ProcessCameraProvider.getInstance(context)
        future.addListener( { onCameraProviderReady(future)}, ContextCompat.getMainExecutor(context))
    }

    private fun onCameraProviderReady(future: ListenableFuture<ProcessCameraProvider>) {
        try {
            // The listener runs only after the future completes, so get() returns at once or
            // throws the provider's failure.
            cameraProvider = future.get()
            bindCamera()
        } catch (e: Exception) {
            // On failure nothing is bound, so startRecording keeps finding no capture use case.
            Logger.error(TAG, "启动相机失败${e.message}")
        }
    }

    override fun unbind(){
        cameraProvider?.unbindAll()
    }

    private fun setRecordingState(recording: Boolean) {

    }

    private fun log( msg: Any) = Logger.info(TAG, msg.toString())
    companion object{
        const val TAG = "VideoRecorder"
    }
}
