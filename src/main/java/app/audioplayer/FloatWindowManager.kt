package app.audioplayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.zenbefen.android.lib_architecture.floatview.AudioFloatLayout
import com.zenbefen.android.lib_architecture.floatview.BaseFloatLayout
import com.zenbefen.android.lib_architecture.floatview.SettingPlaySpeedFloatLayout

/**
 * FloatWindowManager - 悬浮层（float）播放 UI 的中心管理。
 *
 * 生命周期/状态：
 * - `showAudioFloat()` / `showSettingFloat()` 通过 WindowManager 添加悬浮层 View。
 * - `stopFloat()` 停止悬浮层播放，悬浮窗口继续存在。
 * - `removeFloat()` 从 WindowManager 移除悬浮层 View。
 * - `pauseFloat()` / `resumeFloat()` 暂停/恢复悬浮层。
 */
object FloatWindowManager {
    private var windowManager: WindowManager? = null
    /**
     * The value is "program" until setAudioType is called.
     */
    private var audioType: String = "program"

    @SuppressLint("StaticFieldLeak")
    private var floatLayout: BaseFloatLayout? = null
    private var layoutParams: WindowManager.LayoutParams? = null

    /** True after resumeFloat() until pauseFloat(), stopFloat() or removeFloat(). */
    private var playing = false
    /** True means the float view has been added to the current WindowManager. */
    private var isShowFloat: Boolean = false

    fun getWindowManager(context: Context): WindowManager? {
        // The WindowManager from the first context is cached and reused for every later add and
        // remove.
        if (windowManager == null) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        return windowManager
    }

    /** Show float UI for audio playback. */
    @JvmStatic
    fun showAudioFloat(context: Context) {
        // Only one float view is added at a time. Another show call of either kind is ignored
        // until removeFloat() clears the flag.
        if (isShowFloat) return

        layoutParams = WindowManager.LayoutParams()
        val manager = getWindowManager(context)

        floatLayout = AudioFloatLayout(context)

        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays, and older versions
        // use TYPE_SYSTEM_ALERT. Both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        layoutParams!!.format = PixelFormat.RGBA_8888
        // The float is not focusable, so key input keeps going to the window behind it.
        layoutParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams!!.gravity = Gravity.START or Gravity.TOP

        val outMetrics = DisplayMetrics()
        // This reads the display through the cached manager, which getWindowManager has just set.
        windowManager!!.defaultDisplay.getMetrics(outMetrics)
        val screenWidth = outMetrics.widthPixels
        val screenHeight = outMetrics.heightPixels

        // Initial placement of the float view.
        layoutParams!!.x = screenWidth
        // With START|TOP gravity these are offsets from the top-left. On a 1080x1920 screen, x =
        // 1080 and y = 960 + 360 = 1320.
        layoutParams!!.y = screenHeight / 2 + screenWidth / 3


        layoutParams!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

        floatLayout!!.setParams(layoutParams!!)
        manager!!.addView(floatLayout, layoutParams)
        isShowFloat = true
    }

    /** Show float UI for the "setting play speed" variant. */
    @JvmStatic
    fun showSettingFloat(context: Context) {
        if (isShowFloat) {
            return
        }
        layoutParams = WindowManager.LayoutParams()
        val manager = getWindowManager(context)

        floatLayout = SettingPlaySpeedFloatLayout(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        layoutParams!!.format = PixelFormat.RGBA_8888
        layoutParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams!!.gravity = Gravity.START or Gravity.TOP

        val outMetrics = DisplayMetrics()
        windowManager!!.defaultDisplay.getMetrics(outMetrics)
        val screenWidth = outMetrics.widthPixels
        val screenHeight = outMetrics.heightPixels


        layoutParams!!.x = screenWidth
        // This matches the audio float, but y is the plain middle: 1920 / 2 = 960.
        layoutParams!!.y = screenHeight / 2


        layoutParams!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT

        floatLayout!!.setParams(layoutParams!!)
        manager!!.addView(floatLayout, layoutParams)
        isShowFloat = true
    }


    /** Stop playback handled by the float layout (keeps the float view alive). */
    @JvmStatic
    fun stopFloat() {
        // Only resumeFloat() sets playing, so stop does nothing before the first resume.
        if (playing) {
            floatLayout?.let {
                it.stop()
                playing = false
            }
        }
    }

    /** Remove the float view from WindowManager. */
    @JvmStatic
    fun removeFloat() {
        if (floatLayout == null) {
            return
        }
        // The view is removed only while it is added, because removing a view that is not attached
        // throws.
        if (isShowFloat) {
            windowManager?.removeView(floatLayout)
        }
        // Resetting both flags lets the next show call add a fresh view.
        playing = false
        isShowFloat = false
    }

    /** Pause the float layout. */
    @JvmStatic
    fun pauseFloat() {
        floatLayout?.pause()
        playing = false
    }

    /** Resume the float layout if it is not playing. */
    @JvmStatic
    fun resumeFloat() {
        // The guard makes repeated resumes call resume() once. playing stays false when there is
        // no layout.
        if (!playing) {
            floatLayout?.let {
                it.resume()
                playing = true
            }
        }
    }

    /** Notify the float layout about a playback-speed change. */
    @JvmStatic
    fun setPlaySpeed(index: Int) {
        // Speed changes are dropped unless the float is playing.
        if (playing) {
            floatLayout?.setPlaySpeed(index)
        }
    }

    /** Returns the stored audioType. */
    fun getAudioType(): String {
        return audioType
    }

    /** Stores the audioType. */
    fun setAudioType(audioType: String) {
        this.audioType = audioType
    }
}
