package app.audioplayer

import android.content.Context
import com.zenbefen.android.lib_hogeview.view.audio.BaseAudioPlayer

/**
 * 基于 BaseAudioPlayer 的悬浮层音频播放器（单例）。
 *
 * 悬浮层的播放状态通过 [FloatWindowManager] 控制。
 */
class FloatAudioPlayer(context: Context) : BaseAudioPlayer(context) {
    /**
     * FloatAudioPlayer.Factory - 单例的获取/创建。
     *
     * - 通过双重检查锁保证线程安全
     * - 内部统一缓存单例，避免多处重复创建播放器实例
     */
    companion object Factory {
        private var INSTANCE: FloatAudioPlayer? = null

        /**
         * 获取单例（必要时创建）。
         *
         * 使用 `synchronized` + double-check，确保只会创建一个实例。
         */
        fun getOrCreate(context: Context): FloatAudioPlayer {
            // The outer check skips the lock once an instance exists. Only the first caller's
            // context is used, and later contexts are ignored.
            if (INSTANCE == null) {
                synchronized(FloatAudioPlayer::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = FloatAudioPlayer(context)
                    }
                }
            }
            // Not null here, because the block above assigns it whenever it is empty.
            return INSTANCE!!
        }
    }

    private var pausedOnce = false

    /**
     * 停止悬浮层播放（悬浮视图保留）。
     */
    fun hideFloat() {
        FloatWindowManager.stopFloat()
    }

    /**
     * 停止悬浮层播放并移除悬浮视图。
     */
    fun releaseFloat() {
        hideFloat()
        FloatWindowManager.removeFloat()
        this.pausedOnce = false
    }

    /**
     * 恢复悬浮层播放。
     *
     * 首次调用（或 [releaseFloat] 之后的首次调用）会先暂停悬浮层。
     */
    fun suspendFloat() {
        // pausedOnce turns true after the first pause. releaseFloat() resets it, so the next
        // resume pauses first again.
        if (!pausedOnce) {
            FloatWindowManager.pauseFloat()
            this.pausedOnce = true
        }
        FloatWindowManager.resumeFloat()
    }

    /**
     * 设置悬浮层倍速（仅在悬浮层播放时生效）。
     */
    fun setFloatSpeed(index: Int) {
        // FloatWindowManager drops the index unless the float is playing.
        FloatWindowManager.setPlaySpeed(index)
    }
}
