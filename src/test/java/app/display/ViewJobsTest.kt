/*
 * Robolectric tests of view helpers: action-bar setup on a plain activity and on the home screen,
 * video texture rotation inside the mini-program activity, immersive system UI and insets, and the
 * dot indicator's measuring and drawing. Activities go through full setup so their views attach to
 * a real window. Tests whose code posts work drain the main looper before asserting.
 */
package app.display

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.actionbar.setupActionBar
import app.actionbar.setupBackActionBar
import app.player.FullScreenPlayer
import app.systemui.ModernSystemUi
import com.blankj.utilcode.util.SizeUtils
import com.zenbefen.android.lib_hogeview.R
import com.zenbefen.android.lib_hogeview.view.ActionBar
import dotindicator.DotIndicator
import home.HomeActivity
import java.time.Duration
import miniprogram.DCUniMPTopActivity
import miniprogram.MiniProgramRuntime
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import statusbar.StatusBarHelper

@RunWith(RobolectricTestRunner::class)
class ViewJobsTest {
    /**
     * Builds the activity through create, start and resume, so its window and decor view exist.
     */
    private fun <T : Activity> shown(type: Class<T>) = Robolectric.buildActivity(type).setup().get()

    /**
     * Sets an ActionBar 100 px tall and full width (-1) as the content, so height changes made by
     * the setup helpers can be checked against 100.
     */
    private fun barOn(activity: Activity) =
        ActionBar(activity).also { activity.setContentView(it, ViewGroup.LayoutParams(-1, 100)) }

    @Test
    fun actionBarShowsItsPartsSizedAndStyledAndDispatchesClicks() {
        val activity = shown(AppCompatActivity::class.java)
        val bar = barOn(activity)
        var menu: View? = null
        bar.setupActionBar(activity, showLeftSecondButton = true, title = "标题", titleTextSize = 20f,
            titleTextColor = Color.RED, boldTitle = true, onRightBtnClickListener = { menu = it })
        val (left, second, right) = listOf(R.id.btn_left, R.id.btn_left_second, R.id.btn_right).map { bar.findViewById<View>(it) }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(left, second, right).map { it.visibility })
        // Widths are given in dp and converted to pixels: 25 dp for the left and right buttons, 35
        // dp for the second left button.
        assertEquals(listOf(25f, 35f, 25f).map { SizeUtils.dp2px(it) }, listOf(left, second, right).map { it.layoutParams.width })
        val title = bar.findViewById<TextView>(R.id.title)
        assertEquals("标题", title.text)
        // The title size is given in sp, so its pixel size is 20 times the scaled density.
        assertEquals(20f * activity.resources.displayMetrics.scaledDensity, title.textSize)
        assertEquals(Color.RED, title.currentTextColor)
        assertSame(Typeface.DEFAULT_BOLD, title.typeface)
        assertEquals(100, bar.layoutParams.height)
        right.performClick()
        // The right-button listener receives the clicked view itself.
        assertSame(right, menu)
        left.performClick()
        // The left button acts as back and finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backActionBarOnHomeHidesBackAndMakesRoomForTheStatusBar() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = home.get()
        val bar = barOn(activity)
        bar.setupBackActionBar(activity, title = "首页")
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE),
            listOf(R.id.btn_left, R.id.btn_left_second, R.id.btn_right, R.id.title).map { bar.findViewById<View>(it).visibility })
        val height = StatusBarHelper.getStatusBarHeight()
        assertTrue(height > 0)
        // The status-bar height is added to the 100 px and also becomes top padding, so the bar's
        // own content keeps its 100 px below the status bar.
        assertEquals(100 + height, bar.layoutParams.height)
        assertEquals(height, bar.paddingTop)
        // The home observes app-wide event streams until it is destroyed.
        home.pause().stop().destroy()
    }

    @Test
    fun rotationTurnsTheTextureAndHidesTheFullScreenAction() {
        // Releasing a mini program starts DCUniMPTopActivity. The intent it started is reused
        // below so the built activity gets the same extras.
        MiniProgramRuntime.release("app", "/sdcard/app.wgt")
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DCUniMPTopActivity::class.java.name, opened.component?.className)
        val activity = Robolectric.buildActivity(DCUniMPTopActivity::class.java, opened).setup().get()
        val player = FullScreenPlayer(activity)
        val texture = TextureView(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(player)
            addView(texture, FrameLayout.LayoutParams(1080, 1920))
        })
        for (angle in listOf(90f, 270f)) {
            // Each angle is applied with the last flag false, and the looper is drained so posted
            // transform work lands before the check.
            VideoRotation.handleRotation(activity, player, texture, angle, false)
            shadowOf(Looper.getMainLooper()).idle()
            // Portrait: a quarter turn about the centre, scaled to 1080 / 1920 to fit.
            val expected = Matrix().apply { setRotate(angle, 540f, 960f); postScale(0.5625f, 0.5625f, 540f, 960f) }
            val values = { m: Matrix -> FloatArray(9).also(m::getValues) }
            // Matrices are compared value by value with a 1e-3 tolerance to absorb float rounding.
            assertArrayEquals(values(expected), values(texture.getTransform(null)), 1e-3f)
        }
        // After rotation, the player's full-screen button is gone.
        assertEquals(View.GONE, player.findViewById<View>(R.id.player_action_full_screen).visibility)
        // With first argument 1 in a 1000 by 1000 box, ratio 2 gives 1000 by 500 and ratio 0.5
        // gives 500 by 1000. With first argument 0 the whole box is kept.
        assertEquals(Pair(1000f, 500f), VideoRotation.computeScaledSize(1, 2f, 1000f, 1000f))
        assertEquals(Pair(500f, 1000f), VideoRotation.computeScaledSize(1, 0.5f, 1000f, 1000f))
        assertEquals(Pair(1000f, 1000f), VideoRotation.computeScaledSize(0, 2f, 1000f, 1000f))
    }

    @Test
    fun systemUiEntersAndLeavesImmersiveAndAppliesInsetsOnSdk35() {
        val activity = shown(AppCompatActivity::class.java)
        val ui = DelegatingSystemUi()
        // The delegate picks ModernSystemUi at the runtime's SDK level.
        assertTrue(ui.impl is ModernSystemUi)
        val decor = activity.window.decorView
        ui.enterImmersive(activity, decor)
        // The looper is drained so posted inset changes land before the controller and insets are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val controller = decor.windowInsetsController!!
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.systemBarsBehavior)
        assertFalse(decor.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()))
        ui.exitImmersive(activity, decor)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(decor.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()))
        val view = View(activity)
        var got = listOf<Int>()
        // The callback gets all four system-bar insets. With these flags only the left inset, 10,
        // becomes padding; the right inset, 30, does not.
        ui.applyWindowInsets(view, true, false) { l, t, r, b -> got = listOf(l, t, r, b) }
        view.dispatchApplyWindowInsets(WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(10, 20, 30, 40)).build())
        assertEquals(listOf(10, 20, 30, 40), got)
        assertEquals(listOf(10, 0), listOf(view.paddingLeft, view.paddingRight))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun dotGrowsWhenSelectedAndIsDrawnInItsColour() {
        val dot = DotIndicator(shown(AppCompatActivity::class.java))
        dot.measure(0, 0)
        // Zero specs are UNSPECIFIED, so the indicator takes its content size: 28 by 45 px.
        assertEquals(listOf(28, 45), listOf(dot.measuredWidth, dot.measuredHeight))
        dot.layout(0, 0, 28, 45)
        dot.unselectedColor = Color.RED
        dot.selectedColor = Color.GREEN
        val pixel = { x: Int, y: Int -> Bitmap.createBitmap(28, 45, Bitmap.Config.ARGB_8888).also { dot.draw(Canvas(it)) }.getPixel(x, y) }
        // Unselected, the top pixel at (14, 5) is transparent and only the lower pixel at (14, 35)
        // shows the dot colour.
        assertEquals(listOf(0, dot.unselectedColor), listOf(pixel(14, 5), pixel(14, 35)))
        dot.setIndicatorSelected(true)
        // The growth is animated, so the clock is moved on 400 ms to let it finish. After that,
        // both pixels carry the selected colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(listOf(dot.selectedColor, dot.selectedColor), listOf(pixel(14, 5), pixel(14, 35)))
    }

    @Test
    fun dotMeasuresContentAsAFloorWhenExactAndACapWhenAtMost() {
        val dot = DotIndicator(shown(AppCompatActivity::class.java))
        val size = { w: Int, h: Int -> dot.measure(w, h); listOf(dot.measuredWidth, dot.measuredHeight) }
        val exactly = { n: Int -> MeasureSpec.makeMeasureSpec(n, MeasureSpec.EXACTLY) }
        val atMost = { n: Int -> MeasureSpec.makeMeasureSpec(n, MeasureSpec.AT_MOST) }
        // An EXACTLY size is kept when it is larger than the content, as with 100 by 200, but is
        // raised to the content, 28 by 45, when smaller.
        assertEquals(listOf(100, 200), size(exactly(100), exactly(200)))
        assertEquals(listOf(28, 45), size(exactly(10), exactly(10)))
        // AT_MOST caps the content, so 10 by 10 wins; a larger cap of 100 leaves the content size.
        assertEquals(listOf(10, 10), size(atMost(10), atMost(10)))
        assertEquals(listOf(28, 45), size(atMost(100), atMost(100)))
        dot.setPadding(1, 2, 3, 4)
        // Padding adds 1 + 3 to the width and 2 + 4 to the height: 28 + 4 = 32 and 45 + 6 = 51.
        assertEquals(listOf(32, 51), size(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED))
    }
}
