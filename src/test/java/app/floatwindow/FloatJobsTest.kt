/*
 * Robolectric tests of floating windows over VideoPreviewActivity. FloatWindow builds
 * OverlayLayouts that are added to the activity's content view and tracked by tag in FloatManager.
 * FloatWindowManager adds audio and speed float layouts to the window manager and rewrites their
 * labels from FloatAudioPlayer's state. The player is one instance shared across contexts, so each
 * test that shows a float removes or releases it before it ends.
 */
package app.floatwindow

import android.animation.Animator
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.audioplayer.FloatAudioPlayer
import app.audioplayer.FloatWindowManager
import app.overlay.OverlayLayout
import com.zenbefen.android.lib_architecture.floatview.AudioFloatLayout
import com.zenbefen.android.lib_architecture.floatview.BaseFloatLayout
import com.zenbefen.android.lib_architecture.floatview.SettingPlaySpeedFloatLayout
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.android.mod_videocapture.activity.VideoPreviewActivity
import config.FloatConfig
import core.FloatManager
import interfaces.FloatAnimator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class FloatJobsTest {
    private val activity = Robolectric.buildActivity(VideoPreviewActivity::class.java).setup().get()
    private val content get() = activity.findViewById<ViewGroup>(android.R.id.content)!!
    /**
     * Every event uses time 0 and no meta state; only the action and position vary.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    /**
     * Presses at (10, 10), moves to (30, 50) and lifts, a shift of 20 by 40. Returns whether the
     * press was consumed.
     */
    private fun drag(view: View): Boolean = touch(view, MotionEvent.ACTION_DOWN, 10f, 10f)
        .also { touch(view, MotionEvent.ACTION_MOVE, 30f, 50f); touch(view, MotionEvent.ACTION_UP, 30f, 50f) }
    /**
     * Reads the views held by Robolectric's window-manager shadow and keeps only the float
     * layouts.
     */
    private fun floats() = Shadow.extract<ShadowWindowManagerImpl>(FloatWindowManager.getWindowManager(activity)).views
        .filterIsInstance<BaseFloatLayout>()

    @Test
    fun floatWindowShowsDragsAndGoesByBackAndByTag() {
        var entered = false
        var detached = false
        // The window is created with the application context, yet its overlay still ends up as the
        // last child of the shown activity's content view.
        FloatWindow.create(BaseApplication.getContext())
            .setLayout(android.R.layout.simple_list_item_1) { (it as TextView).text = "float" }
            .setTag("wu").setDraggable(true).setGravityOffset(Gravity.END, 5, 10).setMargins(1, 2, 3, 4)
            .setAnimator(object : FloatAnimator {
                override fun enterAnim(view: View): Animator? = null.also { entered = true }
                override fun exitAnim(view: View): Animator? = null
            }).showIfConfigured()
        val dragged = content.getChildAt(content.childCount - 1) as OverlayLayout
        // A second window with the same tag "wu" adds nothing: the content's last child is still
        // the first overlay.
        FloatWindow.create(activity).setLayout(android.R.layout.simple_list_item_1, null).setTag("wu").show()
        assertEquals(dragged, content.getChildAt(content.childCount - 1))
        // The enter animator runs only once the looper is drained.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(entered)
        assertEquals("float", (dragged.getChildAt(0) as TextView).text)
        val place = dragged.layoutParams as FrameLayout.LayoutParams
        // Gravity comes from setGravityOffset, and the margins from setMargins: left 1 and bottom
        // 4.
        assertEquals(listOf(Gravity.END, 1, 4), listOf(place.gravity, place.leftMargin, place.bottomMargin))
        assertTrue(drag(dragged))
        assertEquals(25f, dragged.translationX)
        assertEquals(50f, dragged.translationY)

        // configure supplies the view factory and the onDetach hook instead of a layout id.
        FloatWindow.create(activity).setTag("fixed")
            .configure { view = { TextView(it).apply { text = "built" } }; onDetach = { detached = true } }
            .showIfConfigured()
        val fixed = content.getChildAt(content.childCount - 1) as OverlayLayout
        shadowOf(Looper.getMainLooper()).idle()
        // A window that is not draggable does not consume the press, so it does not move.
        assertFalse(drag(fixed))
        assertEquals(0f, fixed.translationX)
        // Back, sent before the IME, removes the topmost overlay, runs onDetach and drops its tag
        // from FloatManager.
        activity.window.decorView.dispatchKeyEventPreIme(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertNull(fixed.parent)
        assertTrue(detached)
        assertNull(FloatManager.find("fixed"))
        // Looking up tag "wu" through findFloatWindow leaves the first overlay detached and
        // unregistered, as the next two checks show.
        FloatWindow.create(activity).setTag("wu").findFloatWindow()
        assertNull(dragged.parent)
        assertNull(FloatManager.find("wu"))
    }

    @Test
    fun overlayConsumesTouchesOnlyWhenDraggable() {
        // The same gesture is run once on a fixed overlay and once on a draggable one.
        for (draggable in listOf(false, true)) {
            val overlay = OverlayLayout(activity, FloatConfig().apply { this.draggable = draggable })
            var clicked = false
            var seen = 0
            overlay.addView(Button(activity).apply { setOnClickListener { clicked = true } }, 200, 200)
            content.addView(overlay)
            overlay.setTouchListener { seen++ }
            shadowOf(Looper.getMainLooper()).idle()
            drag(overlay)
            shadowOf(Looper.getMainLooper()).idle()
            // A draggable overlay consumes the gesture, so the button's click never fires; a fixed
            // one passes it through. The touch listener sees at least the three events either way.
            assertEquals(!draggable, clicked)
            assertTrue(seen >= 3)
        }
    }

    @Test
    fun audioAndSpeedFloatsFollowThePlayerInTheWindowManager() {
        // The same player comes back for the activity and for the application context.
        val player = FloatAudioPlayer.getOrCreate(activity)
        assertSame(player, FloatAudioPlayer.getOrCreate(BaseApplication.getContext()))
        FloatWindowManager.showAudioFloat(activity)
        FloatWindowManager.showSettingFloat(activity)
        // Asking for the setting float while the audio float is up still leaves just one float,
        // the audio one.
        val audio = floats().single() as AudioFloatLayout
        val label = audio.getChildAt(0) as TextView
        assertEquals("已停止 1.0X", label.text.toString())
        player.suspendFloat()
        assertEquals("播放中 1.0X", label.text.toString())
        // Speeds are picked by index: 0 gives 0.5X, 2 gives 1.5X and 3 gives 2.0X.
        player.setFloatSpeed(3)
        assertEquals("播放中 2.0X", label.text.toString())
        FloatWindowManager.pauseFloat()
        assertEquals("已暂停 2.0X", label.text.toString())
        // suspendFloat brings a paused float back to playing.
        player.suspendFloat()
        assertEquals("播放中 2.0X", label.text.toString())
        player.hideFloat()
        assertEquals("已停止 2.0X", label.text.toString())
        player.releaseFloat()
        // Releasing the player takes every float out of the window manager.
        assertTrue(floats().isEmpty())

        FloatWindowManager.showSettingFloat(activity)
        val speed = floats().single() as SettingPlaySpeedFloatLayout
        player.suspendFloat()
        player.setFloatSpeed(0)
        assertEquals("播放中", (speed.getChildAt(0) as TextView).text)
        assertEquals("0.5X", (speed.getChildAt(1) as TextView).text)
        // The speed row marks the child for the current speed as selected; the others are not.
        assertTrue(speed.getChildAt(1).isSelected && !speed.getChildAt(2).isSelected)
        player.releaseFloat()
        assertTrue(floats().isEmpty())
        // The audio type is stored and read back unchanged.
        FloatWindowManager.setAudioType("news")
        assertEquals("news", FloatWindowManager.getAudioType())
    }

    @Test
    fun speedIsDroppedUnlessPlayingAndRemoveClearsBothFlags() {
        FloatWindowManager.showAudioFloat(activity)
        val label = (floats().single() as AudioFloatLayout).getChildAt(0) as TextView
        // Speed changes made while not playing are dropped, so 1.0X stays. A stop after a pause
        // leaves the label at paused.
        FloatWindowManager.setPlaySpeed(0)
        FloatWindowManager.pauseFloat()
        FloatWindowManager.stopFloat()
        assertEquals("已暂停 1.0X", label.text.toString())
        FloatWindowManager.resumeFloat()
        FloatWindowManager.stopFloat()
        // After resume and then stop, the speed change is dropped again and the label reads
        // stopped.
        FloatWindowManager.setPlaySpeed(0)
        assertEquals("已停止 1.0X", label.text.toString())
        FloatWindowManager.resumeFloat()
        // Removing while playing clears the state, so the newly shown float starts stopped and
        // drops the next speed change.
        FloatWindowManager.removeFloat()
        FloatWindowManager.showAudioFloat(activity)
        val again = (floats().single() as AudioFloatLayout).getChildAt(0) as TextView
        FloatWindowManager.setPlaySpeed(2)
        assertEquals("已停止 1.0X", again.text.toString())
        FloatWindowManager.resumeFloat()
        // Once resumed, index 2 is applied and shows as 1.5X.
        FloatWindowManager.setPlaySpeed(2)
        assertEquals("播放中 1.5X", again.text.toString())
        FloatWindowManager.removeFloat()
    }
}
