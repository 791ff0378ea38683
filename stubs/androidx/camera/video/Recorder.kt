// Stand-in for CameraX's camera-video (not served here): a recorder that, while the camera is bound,
// writes frames into the given file on its executor until stopped, and reports Start, Status and
// Finalize events on the executor the recording was started with.
package androidx.camera.video

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import androidx.camera.core.UseCase
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class Quality private constructor() {
    companion object {
        @JvmField
        val HD = Quality()
    }
}

class QualitySelector private constructor(val quality: Quality) {
    companion object {
        @JvmStatic
        fun from(quality: Quality) = QualitySelector(quality)
    }
}

class FileOutputOptions private constructor(val file: File) {
    class Builder(private val file: File) {
        fun build() = FileOutputOptions(file)
    }
}

class MediaStoreOutputOptions private constructor() {
    class Builder(resolver: ContentResolver, collectionUri: Uri) {
        /**
         * The content values are dropped and build keeps neither the resolver nor the collection,
         * unlike CameraX, whose options carry them to the MediaStore entry it writes.
         */
        fun setContentValues(values: ContentValues) = this

        fun build() = MediaStoreOutputOptions()
    }
}

class VideoCapture<T> private constructor(val output: T) : UseCase() {
    companion object {
        @JvmStatic
        fun withOutput(recorder: Recorder) = VideoCapture(recorder).also { recorder.capture = it }
    }
}

class Recorder private constructor(internal val executor: Executor) {
    internal var capture: VideoCapture<Recorder>? = null

    fun prepareRecording(context: Context, options: FileOutputOptions) = PendingRecording(this, options.file)

    class Builder {
        private var executor: Executor = Executor { Thread(it).start() }

        fun setExecutor(executor: Executor) = apply { this.executor = executor }

        // The selector is ignored, whereas CameraX picks the recording's resolution from it.
        fun setQualitySelector(selector: QualitySelector) = this

        fun build() = Recorder(executor)
    }
}

class PendingRecording internal constructor(private val recorder: Recorder, private val file: File) {
    fun withAudioEnabled() = this

    fun start(executor: Executor, listener: (VideoRecordEvent) -> Unit): Recording {
        val recording = Recording()
        recorder.executor.execute {
            val start = System.nanoTime()
            fun stats() = RecordingStats(System.nanoTime() - start, file.length())
            var error = VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE
            if (recorder.capture?.camera != null) {
                executor.execute { listener(VideoRecordEvent.Start(stats())) }
                file.outputStream().use { out ->
                    var frame = 0
                    do {
                        // Each frame is FRAME_BYTES copies of the frame counter, not encoded
                        // video, so the file is no playable media, unlike the MP4 that CameraX
                        // writes.
                        out.write(ByteArray(FRAME_BYTES) { frame.toByte() })
                        frame++
                        val status = stats()
                        executor.execute { listener(VideoRecordEvent.Status(status)) }
                    } while (!recording.stopped.await(FRAME_MS, TimeUnit.MILLISECONDS) && recorder.capture?.camera != null)
                }
                if (recorder.capture?.camera != null) error = VideoRecordEvent.Finalize.ERROR_NONE
            }
            val stats = stats()
            executor.execute { listener(VideoRecordEvent.Finalize(stats, error, OutputResults(Uri.fromFile(file)))) }
        }
        return recording
    }

    private companion object {
        const val FRAME_MS = 40L
        const val FRAME_BYTES = 4096
    }
}

class Recording internal constructor() {
    internal val stopped = CountDownLatch(1)

    fun stop() = stopped.countDown()
}

class RecordingStats(val recordedDurationNanos: Long, val numBytesRecorded: Long)

class OutputResults(val outputUri: Uri)

open class VideoRecordEvent internal constructor(val recordingStats: RecordingStats) {
    class Start(stats: RecordingStats) : VideoRecordEvent(stats)

    class Status(stats: RecordingStats) : VideoRecordEvent(stats)

    class Finalize(stats: RecordingStats, val error: Int, val outputResults: OutputResults) : VideoRecordEvent(stats) {
        fun hasError() = error != ERROR_NONE

        companion object {
            const val ERROR_NONE = 0
            const val ERROR_SOURCE_INACTIVE = 4
        }
    }
}
