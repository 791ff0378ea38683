/*
 * Runs the video-capture module end to end under Robolectric. Each test opens the capture page
 * through its ARouter route, backed by a local WebApiServer on the port of StorageManager's base
 * URL, and then drives the page's fragment. The tests cover buttons per page type, recording into
 * the info view, uploading with progress in a dialog title and picking a local video. They also
 * cover how id, type and title resolve from extras and arguments, and the recording timer. Server
 * replies arrive asynchronously, so settle() alternates real sleeps with advancing the paused main
 * looper until a condition holds.
 */
package com.zenbefen.android.mod_videocapture

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.activity.ComponentActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import app.capture.VideoCaptureView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.android.mod_videocapture.activity.VideoCaptureActivity
import com.zenbefen.android.mod_videocapture.bean.VideoInfoBean
import com.zenbefen.android.mod_videocapture.fragment.VideoCaptureFragment
import data.storage.StorageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import statusbar.StatusBarHelper
import webapi.WebApiServer
import java.io.File
import java.time.Duration
import com.zenbefen.android.lib_hogeview.R as HogeViewR

@RunWith(RobolectricTestRunner::class)
class VideoCaptureJobsTest {
    /**
     * A getter, so the context is fetched from BaseApplication on every use.
     */
    private val app get() = BaseApplication.getContext() as Application
    private lateinit var server: WebApiServer

    @After
    fun stopWebApi() {
        // Only tests that called open() started a server.
        if (::server.isInitialized) server.stop()
    }

    /** Opens the route through ARouter, as the app does, and gives the page's fragment. */
    private fun open(id: Int, type: Int): VideoCaptureFragment {
        // Started on the first open and reused by later opens in the same test, so a loop over
        // several routes talks to one server.
        if (!::server.isInitialized) server = WebApiServer(File(WebApiServer.DATA)).start(Uri.parse(StorageManager.baseUrl).port)
        ARouter.getInstance().build("/videocapture/CompVideoCapture").withInt("id", id).withInt("type", type)
            .withString("title", "Dance").navigation(app)
        // navigation() only records the started intent on the application shadow; the activity is
        // then built from that intent so the route's extras reach it.
        val activity = Robolectric.buildActivity(VideoCaptureActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // single() fails if the activity holds no capture fragment or more than one.
        return activity.supportFragmentManager.fragments.filterIsInstance<VideoCaptureFragment>().single()
    }

    private fun settle(until: () -> Boolean) {
        // Up to 300 rounds of 10 ms real sleep plus 50 ms of looper time: about 3 s of wall time
        // and 15 s of scheduled time before the final assert.
        repeat(300) {
            if (until()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue("timed out", until())
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun ViewGroup.videoView(): VideoView =
        (0 until childCount).map { getChildAt(it) }.firstNotNullOf { it as? VideoView ?: (it as? ViewGroup)?.videoView() }

    @Test
    fun routeShowsTheDetailAndTheButtonsOfItsType() {
        val buttons = listOf(R.id.btnLocalUpload, R.id.btnReRecorder, R.id.spaceView, R.id.btnSubmit)
        // Visibility of local upload, re-record, spacer and submit per type. Type 1 hides local
        // upload and spacer, type 2 hides re-record and spacer, and type 3 shows all four.
        for ((type, shown) in listOf(1 to listOf(false, true, false, true), 2 to listOf(true, false, false, true), 3 to listOf(true, true, true, true))) {
            val binding = open(7, type).binding
            // The demo text comes from the server's detail, so each round waits until it is
            // filled.
            settle { binding.tvDemo.text.isNotEmpty() }
            assertEquals("示范视频：基本舞步", binding.tvDemo.text.toString())
            assertEquals("Dance", binding.llTopTitle.text(HogeViewR.id.title))
            // The coloured status bar lies over the content: the page starts below it.
            assertEquals(StatusBarHelper.getStatusBarHeight(), IntArray(2).also(binding.llTopTitle::getLocationInWindow)[1])
            assertEquals("说明：\n横屏录制，时长不超过10分钟", binding.uploadVideoInfoView.text(R.id.tvInfo))
            // The demo video path is taken from the detail for id 7.
            assertEquals("https://media.example.org/tournaments/7/demo.mp4", shadowOf(binding.videPlayerContainer.videoView()).videoPath)
            assertEquals(shown, buttons.map { binding.uploadVideoInfoView.findViewById<View>(it).visibility == View.VISIBLE })
        }
        // An id the server doesn't know ends in a toast instead of a detail.
        open(99, 1)
        settle { ShadowToast.getTextOfLatestToast() == "没有这个赛事" }
    }

    @Test
    fun recordingReachesTheInfoView() {
        // Camera and microphone are granted up front so the recorder can start without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val binding = open(7, 3).binding
        binding.uploadVideoInfoView.findViewById<View>(R.id.btnReRecorder).performClick()
        // The recorder is added as the container's second child, on top of what sits at index 0.
        val recorder = binding.videoCaptureContainer.getChildAt(1) as VideoCaptureView
        shadowOf(Looper.getMainLooper()).idle()
        recorder.findViewById<View>(R.id.btnRecorder).performClick()
        // 2.5 s of looper time lets the one-second timer tick twice, so it shows 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals("00:02", recorder.text(R.id.tvTime))
        recorder.findViewById<View>(R.id.btnRecorder).performClick()
        assertFalse(recorder.isRecording)
        // Stopping hands the file to the info view and detaches the recorder; the wait ends once
        // it has no parent.
        settle { recorder.parent == null }
        assertEquals(View.VISIBLE, binding.uploadVideoInfoView.findViewById<View>(R.id.frameThumb).visibility)
        // The recording is written to a fixed temp file in the external cache, or in the internal
        // cache when there is none.
        assertTrue(File(app.externalCacheDir ?: app.cacheDir, "XVideo_Recorder_Temp.mp4").length() > 0)

        // Recording again after the demo video ended plays it again, uncovered; a camera failure
        // during that recording hands no video on and cancels.
        val thumbnail = binding.videPlayerContainer.findViewById<View>(R.id.imgPlay).parent as View
        // Firing the completion listener by hand marks the demo video as ended.
        shadowOf(binding.videPlayerContainer.videoView()).onCompletionListener.onCompletion(null)
        binding.uploadVideoInfoView.findViewById<View>(R.id.btnReRecorder).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        recorder.findViewById<View>(R.id.btnRecorder).performClick()
        assertTrue(binding.videPlayerContainer.videoView().isPlaying)
        assertEquals(View.GONE, thumbnail.visibility)
        // Unbinding every camera use case in the middle of the recording makes it fail; the
        // recorder then detaches without passing a video on.
        ProcessCameraProvider.getInstance(app).get().unbindAll()
        settle { recorder.parent == null }
        assertFalse(recorder.isRecording)
        assertEquals("请先录制或选择视频", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun submitUploadsWithProgressInTheTitleAndClearsTheInfo() {
        val binding = open(7, 1).binding
        settle { binding.tvDemo.text.isNotEmpty() }
        // Every text the dialog's title takes during the upload, in order.
        val titles = mutableListOf<String>()
        val titleView = (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).let { root ->
            generateSequence(listOf<View>(root)) { level -> level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
                .flatten().filterIsInstance<TextView>().first()
        }
        titleView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) { titles += s.toString() }
        })
        val info = binding.uploadVideoInfoView
        val upload = info.findViewById<View>(R.id.btnSubmit)
        // With no video set, submit only shows the toast and starts nothing.
        upload.performClick()
        assertEquals("请先录制或选择视频", ShadowToast.getTextOfLatestToast())
        // 400 000 bytes whose values run 0 to 255 and wrap.
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(400_000) { it.toByte() }) }
        info.setVideoInfo(VideoInfoBean(video, 720, 1280))
        upload.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        settle { ShadowToast.getTextOfLatestToast() == "ok" }
        // The first title shows the percentage with two decimals above a second line; the last
        // title is the submitting text shown once the transfer ends.
        assertTrue(titles.first(), titles.first().matches(Regex("当前进度: \\d+\\.\\d\\d%\n请勿离开当前界面")))
        assertEquals("正在提交…", titles.last())
        assertEquals(video.length(), server.uploads.listFiles()!!.single().length())
        // A successful submit hides the thumbnail, clearing the info view.
        assertEquals(View.GONE, info.findViewById<View>(R.id.frameThumb).visibility)

        // An empty file is refused with its own toast.
        info.setVideoInfo(VideoInfoBean(File(app.cacheDir, "empty.mp4").apply { writeBytes(ByteArray(0)) }, 720, 1280))
        upload.performClick()
        settle { ShadowToast.getTextOfLatestToast() == "视频文件为空" }
    }

    @Test
    fun pickedVideoIsCopiedAndSubmitted() {
        val fragment = open(7, 2)
        settle { fragment.binding.tvDemo.text.isNotEmpty() }
        val given = File(app.filesDir, "given.mp4").apply { writeBytes(ByteArray(5000) { (it * 7).toByte() }) }
        val uri = Uri.fromFile(given)
        // The shadow retriever answers width 1920 and height 1080 for this uri.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920")
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080")
        val info = fragment.binding.uploadVideoInfoView
        info.findViewById<View>(R.id.btnLocalUpload).performClick()
        val activity = shadowOf(fragment.requireActivity())
        val picker = activity.nextStartedActivityForResult.intent
        // The picker asks for any video content.
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "video/*"), listOf(picker.action, picker.type))
        // The picked uri comes back as the result data, and the info view copies the file from it.
        activity.receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        info.findViewById<View>(R.id.btnSubmit).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "ok" }
        val parts = WebApiServer.multipart(server.received.last())
        // The multipart form carries the width and height read from the metadata.
        assertEquals(listOf("1920", "1080"), listOf(parts["width"]!!.text(), parts["height"]!!.text()))
        // The uploaded bytes equal the picked file byte for byte.
        assertTrue(given.readBytes().contentEquals(server.uploads.listFiles()!!.single().readBytes()))
    }

    @Test
    fun idTypeAndTitleResolveInOrder() {
        // Built without setup, so only injection runs; Int values go in as ints and everything
        // else as strings.
        fun activity(vararg extras: Pair<String, Any>) = Robolectric.buildActivity(VideoCaptureActivity::class.java,
            Intent(app, VideoCaptureActivity::class.java).apply { extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else putExtra(k, "$v") } })
            .get().also { ARouter.getInstance().inject(it) }
        // Injected ints win; values the injector can't take come from the route params.
        with(activity("id" to 7, "type" to 1, "title" to "T")) { assertEquals(listOf<Any?>(7, 1, "T"), listOf(resolveId(), resolveType(), resolveTitle())) }
        // With no title extra the title resolves to null.
        with(activity("id" to "8", "type" to "2")) { assertEquals(listOf<Any?>(8, 2, null), listOf(resolveId(), resolveType(), resolveTitle())) }

        fun fragment(vararg args: Pair<String, Any>) = VideoCaptureFragment().apply {
            arguments = Bundle().apply {
                args.forEach { (k, v) -> if (v is Int) putInt(k, v) else putString(k, "$v") }
                // Every fragment also carries a custom-parameter map and a cname, so each case
                // shows which source wins.
                putSerializable("hmas_page_custom_parameter", hashMapOf<String, Any?>("id" to "9", "type" to 2, "title" to "Custom"))
                putString("cname", "Named")
            }
            ARouter.getInstance().inject(this)
        }
        // Route arguments win over the custom map for all three fields.
        with(fragment("id" to 7, "type" to 1, "title" to "Route")) { assertEquals(listOf<Any?>(7, 1, "Route"), listOf(getVideoId(), getVideoType(), getVideoTitle())) }
        // With no route arguments, all three come from the custom map, and its string id "9"
        // becomes 9.
        with(fragment()) { assertEquals(listOf<Any?>(9, 2, "Custom"), listOf(getVideoId(), getVideoType(), getVideoTitle())) }
        // Sources mix per field: id from the arguments, type from the map.
        with(fragment("id" to 7)) { assertEquals(listOf<Any?>(7, 2), listOf(getVideoId(), getVideoType())) }
        with(VideoCaptureFragment().apply { arguments = Bundle().apply { putString("cname", "Named") } }) {
            // With neither source, id and type fall back to Int.MIN_VALUE and the title to cname.
            assertEquals(listOf<Any?>(Int.MIN_VALUE, Int.MIN_VALUE, "Named"), listOf(getVideoId(), getVideoType(), getVideoTitle()))
        }
    }

    @Test
    fun timerCountsMinutesAndSecondsAndStopsAtTenMinutes() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = VideoCaptureView(activity, activity).also(activity::setContentView)
        val looper = shadowOf(Looper.getMainLooper())
        view.findViewById<View>(R.id.btnRecorder).performClick()
        // Setting currentTime jumps the count; one tick in 1.4 s adds a second, so 74 becomes 75
        // and shows as 01:15.
        view.currentTime = 74
        looper.idleFor(Duration.ofMillis(1400))
        assertEquals("01:15", view.text(R.id.tvTime))
        // 599 plus one tick reaches 600 s, shown as 10:00 while still recording; the next tick
        // stops the recording and the display stays at 10:00.
        view.currentTime = 599
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals("10:00", view.text(R.id.tvTime))
        assertTrue(view.isRecording)
        looper.idleFor(Duration.ofMillis(1000))
        assertFalse(view.isRecording)
        assertEquals("10:00", view.text(R.id.tvTime))
        // The next recording in the same view counts from zero again.
        view.findViewById<View>(R.id.btnRecorder).performClick()
        // One tick in 1.4 s: the fresh count shows 00:01.
        looper.idleFor(Duration.ofMillis(1400))
        assertEquals("00:01", view.text(R.id.tvTime))
        assertTrue(view.isRecording)
    }
}
