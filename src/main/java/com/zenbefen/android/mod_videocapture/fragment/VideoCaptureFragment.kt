/*
 * Shows a demo video for an item, then lets the user record or pick their own video and upload it,
 * with progress shown in a dialog. onViewCreated binds two LiveData observers, shows the dialog as
 * a loading indicator and asks the view model for the detail; onDetailLoaded then fills the
 * player, thumbnail overlay and instruction text. Recording goes through openRecorder, whose
 * listener hands each captured clip to uploadVideoInfoView; its submit callback starts
 * viewModel.submitVideo, and onSubmitResult closes the dialog. The player is lateinit and must be
 * built by initPlayer before any callback touches it, while thumbnailView, recorder and the lazy
 * dialog are shared across these paths.
 */
package com.zenbefen.android.mod_videocapture.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.zenbefen.android.lib_architecture.base.BaseMvvmFragment
import com.zenbefen.android.lib_base.R as BaseR
import com.zenbefen.android.lib_hogeview.R as HogeViewR
import com.zenbefen.android.lib_hogeview.view.ActionBar
import com.zenbefen.android.mod_videocapture.R
import com.zenbefen.android.mod_videocapture.bean.TournamentDetailBean
import com.zenbefen.android.mod_videocapture.bean.UploadVideoResultBean
import com.zenbefen.android.mod_videocapture.bean.VideoInfoBean
import com.zenbefen.android.mod_videocapture.databinding.FragmentVideoCaptureBinding
import com.zenbefen.android.mod_videocapture.view.UploadVideoInfoView
import lifecycle.ActivityTracker
import app.actionbar.setupBackActionBar
import app.capture.VideoCaptureView
import app.permission.Permissions
import app.permission.requestPermissions
import common.GsonUtil
import util.ImageLoader
import app.util.hide
import app.util.show
import compress.CompressDialog
import compress.ProgressListener
import logging.Logger
import net.sydalor.ResultBean
import net.sydalor.toastError
import util.PageTrackUtil
import util.PathUtil
import util.toInt
import util.toStr
import videoplayer.BackStatus
import videoplayer.PlayerListener
import videoplayer.PlayerState
import videoplayer.ScreenKeeper
import videoplayer.VideoPlayerView
import viewmodel.VideoCaptureViewModel

@Route(path = "/videocapture/VideoCaptureFragment")
class VideoCaptureFragment : BaseMvvmFragment<FragmentVideoCaptureBinding, VideoCaptureViewModel>() {

    /**
     * Filled by ARouter from the "id" argument; Int.MIN_VALUE marks that the argument was not
     * supplied.
     */
    @JvmField
    @Autowired(name = "id")
    var videoId = Int.MIN_VALUE

    @JvmField
    @Autowired(name = "type")
    var videoType = Int.MIN_VALUE

    /**
     * Null means no "title" argument was routed, which sends getVideoTitle to its fallbacks.
     */
    @JvmField
    @Autowired(name = "title")
    var title: String? = null
    /**
     * Created in initPlayer; reading it before that throws.
     */
    private lateinit var player: VideoPlayerView
    /**
     * One dialog serves both the detail load and the upload, so each use resets or retitles it.
     */
    private val compressDialog: CompressDialog by lazy {
        CompressDialog(requireContext()).apply {
            setTitle(resources.getString(BaseR.string.hmas_video_compressing))
        }
    }
    /**
     * Built on the first granted permission request and then reused, so its listener is bound only
     * once.
     */
    private var recorder: VideoCaptureView? = null
    override fun getViewModelClass(): Class<VideoCaptureViewModel> = VideoCaptureViewModel::class.java
    override fun getLayoutId(): Int = R.layout.fragment_video_capture
    /**
     * Overlay inside the player that covers the video until play is pressed.
     */
    private var thumbnailView: View? = null

    /**
     * Uses the routed id, else customParams["id"]; if neither is present it returns Int.MIN_VALUE
     * unchanged.
     */
    fun getVideoId(): Int {
        return if (videoId == Int.MIN_VALUE) {
            customParams["id"]?.let { toInt(it) } ?: videoId
        } else {
            videoId
        }
    }

    /**
     * Falls back from the routed title to customParams["title"], then to the "cname" value in
     * pageParams.
     */
    fun getVideoTitle(): String? {
        return if (title != null) {
            title
        } else {
            customParams["title"]?.let { toStr(it) }
                ?: toStr(GsonUtil.getValue(pageParams, "cname"))
        }
    }

    /**
     * Same fallback as getVideoId: the routed type, else customParams["type"], else Int.MIN_VALUE.
     */
    fun getVideoType(): Int {
        return if (videoType == Int.MIN_VALUE) {
            customParams["type"]?.let { toInt(it) } ?: videoType
        } else {
            videoType
        }
    }

    override fun initView() {
        // Must run before any getter reads the routed fields, or they would still hold their
        // sentinel values.
        ARouter.getInstance().inject(this)

        with(binding) {

            // Runs before the type switch because case 2 reaches into thumbnailView, which
            // initPlayer creates.
            initPlayer()

            uploadVideoInfoView.setOnReRecorder {
                openRecorder()
            }
            val localUploadView =
                uploadVideoInfoView.findViewById<View>(R.id.btnLocalUpload)
            val reRecorderView =
                uploadVideoInfoView.findViewById<View>(R.id.btnReRecorder)
            val spaceView =
                uploadVideoInfoView.findViewById<View>(R.id.spaceView)

            // Type 1 offers only re-recording, type 2 only local upload and also hides the play
            // icon, and any other value offers both with a spacer between them.
            when (getVideoType()) {
                1 -> {
                    localUploadView.hide()
                    reRecorderView.show()
                    spaceView.hide()
                }

                2 -> {
                    localUploadView.show()
                    reRecorderView.hide()
                    spaceView.hide()
                    thumbnailView?.findViewById<ImageView>(R.id.imgPlay)?.hide()
                }

                else -> {
                    localUploadView.show()
                    reRecorderView.show()
                    spaceView.show()
                }
            }

            uploadVideoInfoView.setOnSubmitVideo { videoInfoBean ->
                ScreenKeeper.get().release(requireActivity())
                thumbnailView?.show()
                // With no root directory, this call only creates it and starts no upload.
                if (TextUtils.isEmpty(PathUtil.getRootDir())) {
                    PathUtil.createDir()
                } else {
                    // Keeps the screen on so the upload is not interrupted by the display
                    // sleeping.
                    ActivityTracker.current()?.window?.addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    )
                    videoInfoBean.file?.let { file ->
                        val fileSize = file.length()
                        // 1048576 is 1024 × 1024, so 5242880 bytes logs as 5.00 MB.
                        val fileSizeMb = fileSize / 1048576.0
                        val sizeString = String.format("文件大小: %.2f MB", fileSizeMb)
                        Logger.log("VideoCapture", sizeString)
                    }
                    // The dialog cannot be closed while the upload runs; onSubmitResult dismisses
                    // it.
                    compressDialog.setDismissible(false)
                    // The upload's progress shows in the dialog's title.
                    compressDialog.show()
                    viewModel.submitVideo(
                        pageSign,
                        videoInfoBean,
                        getVideoId(),
                        getVideoType(),
                        object : ProgressListener {
                            override fun onProgress(curBytes: Long, totalBytes: Long) {
                                // Posting to a view of this fragment makes the title update run on
                                // the UI thread.
                                if (llTopTitle != null) {
                                    llTopTitle.post {
                                        updateProgressTitle(curBytes, totalBytes)
                                    }
                                }
                            }
                        })
                }
            }
            setupActionBar(llTopTitle)
        }
    }

    /**
     * For 512 of 2048 bytes the title reads 25.00%. When the counts match, including 0 of 0, the
     * equal branch is taken, which also avoids dividing by zero, and the dialog switches to
     * indeterminate while the server finishes.
     */
    private fun updateProgressTitle(curBytes: Long, totalBytes: Long) {
        with(compressDialog) {
            val progressTitle = if (curBytes == totalBytes) {
                setIndeterminate()
                resources.getString(BaseR.string.hmas_submitting)
            } else {
                val percent = String.format("%.2f", 1f * curBytes / totalBytes * 100)
                "当前进度: $percent%\n请勿离开当前界面"
            }
            setTitle(progressTitle)
        }
    }

    private fun onPlayButtonClick(view: View) {
        player.startPlay()
        thumbnailView?.hide()
    }

    /**
     * A null result is ignored and leaves the dialog open; otherwise the result's message is
     * shown, and on success the chosen video is cleared so it cannot be sent twice.
     */
    private fun onSubmitResult(result: ResultBean<UploadVideoResultBean>?) {
        result?.let {
            compressDialog.dismiss()
            if (!it.isSuccess) {
                it.toastError()
            } else {
                it.toastError()
                binding.uploadVideoInfoView.setVideoInfo(null)
            }
        }
    }

    /**
     * A null result does nothing, so the loading dialog opened in onViewCreated stays up.
     */
    private fun onDetailLoaded(result: ResultBean<TournamentDetailBean>?) {
        result?.let {
            compressDialog.dismiss()
            if (it.isSuccess) {
                // A null payload skips all view updates.
                val bean = it.payload
                bean?.let {
                    // A missing URL is passed on as an empty string.
                    player.setVideoUrl(bean.demoVideoFormat ?: "")
                    // Prefers the demonstration title, then the item name, then blank.
                    binding.tvDemo.text = bean.demonstrationVideoTitle ?: bean.name ?: ""
                    thumbnailView?.findViewById<ImageView>(R.id.imgThumb)
                        ?.let { imgThumb ->
                            ImageLoader.load(
                                requireContext(),
                                bean.indexPicFormat ?: "",
                                imgThumb
                            )
                        }
                    binding.uploadVideoInfoView.findViewById<TextView>(R.id.tvInfo)
                        ?.let { tvInfo ->
                            if (!TextUtils.isEmpty(bean.videoSubmissionInstruction)) {
                                // The instruction line appears only when the detail has submission
                                // text; otherwise it is hidden.
                                tvInfo.text =
                                    "${getString(BaseR.string.hmas_illustrate)}：\n${bean.videoSubmissionInstruction}"
                                tvInfo.show()
                            } else {
                                tvInfo.hide()
                            }
                        }
                }
            } else {
                it.toastError()
            }
        }
    }

    /**
     * Builds the player in code, strips its header menu, full-screen button and back control, and
     * lays the thumbnail overlay on top.
     */
    private fun initPlayer() {
        player = VideoPlayerView(requireContext())
        binding.videPlayerContainer.addView(
            player,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        (player.findViewById<View>(HogeViewR.id.player_header_menu_tv).parent as View).hide()
        player.findViewById<View>(HogeViewR.id.player_action_full_screen).hide()
        player.setBackStatus(BackStatus.HIDDEN)
        player.setPlayerListener(object : PlayerListener {
            override fun onPlay() {
                thumbnailView?.hide()
                // Deferred with post; if the recorder is capturing when the demo starts, the
                // screen is kept on.
                requireView().post {
                    recorder?.let {
                        if (it.isRecording) {
                            ActivityTracker.current()?.window?.addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            )
                        }
                    }
                }
            }

            override fun onFullScreenChanged(isFullScreen: Boolean) {}
            override fun onError(errorCode: Int, errorMsg: String) {}
            override fun onPlayEnd() {}
            override fun onBack() {}
        })
        // Inflated with no parent, so its size is set through the explicit layout params passed to
        // addView.
        thumbnailView = View.inflate(requireContext(), R.layout.view_thumbnail_play, null).also {
            it.setBackgroundColor(Color.BLACK)
            it.findViewById<View>(R.id.imgPlay)?.let { imgPlay ->
                imgPlay.layoutParams.width = SizeUtils.dp2px(64f)
                imgPlay.layoutParams.height = SizeUtils.dp2px(64f)
                imgPlay.setOnClickListener { view -> onPlayButtonClick(view) }
            }
        }
        player.addView(
            thumbnailView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases what ScreenKeeper holds once the view is gone.
        ScreenKeeper.get().release(requireContext())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Records a page view each time the fragment becomes visible again.
        if (!hidden) {
            PageTrackUtil.trackPage(requireActivity(), pageParams)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the picker started by uploadVideoInfoView; a cancelled pick or an empty Uri
        // changes nothing.
        if (requestCode == UploadVideoInfoView.REQUEST_VIDEO && resultCode == Activity.RESULT_OK) {
            data?.data?.let { binding.uploadVideoInfoView.setPickedVideo(it) }
        }
    }

    override fun onPause() {
        super.onPause()
        ScreenKeeper.get().pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the observers stop when the view is destroyed.
        viewModel.detailLiveData.observe(viewLifecycleOwner) {
            onDetailLoaded(it)
        }
        viewModel.submitLiveData.observe(viewLifecycleOwner) {
            onSubmitResult(it)
        }
        // Shown and reset as a loading indicator until onDetailLoaded dismisses it.
        compressDialog.show()
        compressDialog.reset()
        viewModel.loadDetail(pageSign, getVideoId())
    }

    private fun setupActionBar(actionBar: ActionBar) {
        // Sets the bar to 40 dp and loads the back icon from a file path.
        actionBar.layoutParams.height = SizeUtils.dp2px(40f)
        val activity = requireActivity()
        val navLeftIcon =
            Drawable.createFromPath(PathUtil.getIconPath("nav_back_light"))
        with(actionBar) {
            setupBackActionBar(
                activity = activity,
                leftBtnDrawable = navLeftIcon,
                leftBtnSize = Size(30, 30),
                title = getVideoTitle() ?: "",
                titleTextSize = 20f,
                boldTitle = false
            )
        }
    }

    /**
     * A view that already has a parent cannot be added again, so the recorder must be removed
     * through onCaptured or onCancel before the next openRecorder call.
     */
    private fun addRecorderView() {
        binding.videoCaptureContainer.addView(
            recorder,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    private fun removeRecorderView() {
        binding.videoCaptureContainer.removeView(recorder)
    }

    private fun openRecorder() {
        // Runs only after camera and audio permissions are granted.
        requestPermissions(Permissions.cameraAudioPermissions(), onSuccess = {
            if (recorder == null) {
                recorder = VideoCaptureView(requireActivity(), viewLifecycleOwner)
                recorder?.onCaptureListener = object : VideoCaptureView.CaptureListener {
                    override fun onCaptured(videoInfoBean: VideoInfoBean) {
                        removeRecorderView()
                        binding.uploadVideoInfoView.setVideoInfo(videoInfoBean)
                    }

                    // When recording starts, the demo plays alongside it: a visible thumbnail is
                    // clicked to start playback, a paused player resumes, a playing one is left as
                    // is, and any other state starts afresh.
                    override fun onStart() {
                        if (thumbnailView?.findViewById<View?>(R.id.imgPlay) != null) {
                            if (thumbnailView?.visibility == View.VISIBLE) {
                                thumbnailView?.findViewById<View?>(R.id.imgPlay)?.performClick()
                            } else {
                                when (player.getPlayerState()) {
                                    PlayerState.STATE_PAUSE -> {
                                        player.resumePlay()
                                    }

                                    PlayerState.STATE_PLAYING -> {

                                    }

                                    else -> {
                                        player.startPlay()
                                    }
                                }
                            }
                        }
                        // Keeps the screen on for as long as recording lasts; onStop clears the
                        // flag.
                        ActivityTracker.current()?.window?.addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        )
                    }

                    override fun onStop() {
                        ActivityTracker.current()?.window?.clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        )
                    }

                    override fun onCancel() {
                        // Cancelling removes the recorder without handing any clip to
                        // uploadVideoInfoView.
                        removeRecorderView()
                    }
                }
            }
            addRecorderView()
        })
    }
}
