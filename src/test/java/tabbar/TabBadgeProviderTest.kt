/*
 * Tests TabBadgeProvider as the provider of a BottomTabView built from AppFramework's tabbar
 * config. editConfig rewrites app_config.json on disk through a JSONObject edit and reloads it, so
 * a test can add a theme or change tabbar settings before it builds a provider. copy puts image
 * files under PathUtil paths. bar builds a fresh BottomTabView in the activity and idles the
 * looper, so sizes and positions read afterwards come from a finished layout.
 */
package tabbar

import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.zenbefen.android.lib_architecture.framework.AppFramework
import com.zenbefen.android.lib_hogeview.view.BottomTabView
import com.zenbefen.android.lib_hogeview.view.HogeImageView
import com.zenbefen.android.lib_hogeview.view.HogeTextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.libpag.PAGFile
import org.libpag.PAGView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import util.PathUtil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TabBadgeProviderTest {
    /**
     * Sizes given in dp in the assertions are multiplied by this density.
     */
    private val density = Resources.getSystem().displayMetrics.density
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Changes the shipped config as a downloaded one would and has the app read it again. */
    private fun editConfig(edit: JSONObject.() -> Unit) {
        val file = File(PathUtil.toAbsolutePath("app_config.json"))
        // The round trip through JSONObject keeps every key the edit does not touch.
        file.writeText(JSONObject(file.readText()).apply(edit).toString())
        AppFramework.reloadConfig()
    }

    /**
     * Overwrites the target if it exists.
     */
    private fun copy(from: String, to: String) = File(PathUtil.toAbsolutePath(from)).copyTo(File(PathUtil.toAbsolutePath(to)), true)

    private fun bar(): BottomTabView = BottomTabView(activity).apply {
        setProvider(TabBadgeProvider(AppFramework.getTabbar()!!))
        activity.setContentView(this)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun barFromTheShippedConfigSelectsClicksAndPlacesBadges() {
        val bar = bar()
        assertEquals(4, bar.childCount)
        assertEquals(0, bar.currentSelect)
        val home = bar.getChildAt(0) as ViewGroup
        // Each tab is 49 dp high. Child 0 is a 28 dp icon with a state list, child 1 a
        // HogeImageView and child 2 the badge text.
        assertEquals((49 * density).toInt(), home.height)
        val state = home.getChildAt(0) as ImageView
        assertEquals((28 * density).toInt(), state.width)
        assertTrue(state.drawable is StateListDrawable)
        assertTrue(home.getChildAt(1) is HogeImageView)
        val dot = home.getChildAt(2) as HogeTextView
        assertEquals((8 * density).toInt(), dot.width)
        assertEquals(dot.width, dot.height)
        // The dot sits 4 px past the icon's right edge minus its 8 dp width, and 2 px above the
        // icon's top. At density 2 with the icon's right at 100, x = 100 + 4 - 16 = 88.
        assertEquals(state.right + 4 - 8 * density, dot.x, 0.5f)
        assertEquals(state.top - 2f, dot.y, 0.5f)
        // The last tab's badge is bold text with 4 dp left padding.
        val text = (bar.getChildAt(3) as ViewGroup).getChildAt(2) as HogeTextView
        assertEquals(Typeface.DEFAULT_BOLD, text.typeface)
        assertEquals((4 * density).toInt(), text.paddingLeft)
        // The second tab has only two children, so no badge view.
        assertEquals(2, (bar.getChildAt(1) as ViewGroup).childCount)

        var doubled = -1
        bar.setOnDoubleClick { doubled = it }
        // The first click selects tab 2. A second click on the selected tab calls the double-click
        // listener with its index.
        bar.getChildAt(2).performClick()
        assertEquals(2, bar.currentSelect)
        bar.getChildAt(2).performClick()
        assertEquals(2, doubled)
    }

    @Test
    fun themeImagesPagStartSignAndBumpStyle() {
        File(PathUtil.toAbsolutePath("theme/image")).mkdirs()
        copy("tab_news_selected.png", "theme/image/home_on.png")
        File(PathUtil.toAbsolutePath("theme/image/mine.pag")).writeText("pag")
        // Theme entries match tabs by position. Tab 0's normal image "gone.png" does not exist,
        // and tab 3's selected image is a .pag file.
        val tabs = """{"normal":"gone.png","selected":"home_on.png"},{},{},{"selected":"mine.pag"}"""
        editConfig {
            put("theme", JSONObject("""{"folder":"theme","config":{"mainTab":{"tab":[$tabs]}}}"""))
            getJSONObject("tabbar").getJSONObject("base").put("style", "selectBump").put("startSign", "mine")
        }
        val provider = TabBadgeProvider(AppFramework.getTabbar()!!)
        // startSign "mine" resolves to index 3, and the bar starts there.
        assertEquals(3, provider.getStartIndex())
        val bar = bar()
        assertEquals(3, bar.currentSelect)
        // selectBump lifts the selected tab by 10 dp.
        assertEquals(-10 * density, bar.getChildAt(3).translationY, 0.5f)
        val pag = (bar.getChildAt(3) as ViewGroup).getChildAt(1) as PAGView
        // The PAGView loads the file from the theme folder by its absolute path.
        assertEquals(PathUtil.toAbsolutePath("theme/image/mine.pag"), (pag.composition as PAGFile).path())
        // The theme's missing normal image falls back to the item's own.
        val states = (bar.getChildAt(0) as ViewGroup).getChildAt(0).let { (it as ImageView).drawable as StateListDrawable }
        assertTrue(states.getStateDrawable(0) is BitmapDrawable)
        assertTrue(states.getStateDrawable(1) is BitmapDrawable)
    }

    @Test
    fun nameSuffixAndBadgeOffsetRules() {
        // Suffix "Dark" becomes "_dark" before the last extension, as the examples below show. A
        // name without an extension stays unchanged.
        editConfig { put("theme", JSONObject("""{"suffix":"Dark"}""")) }
        val provider = TabBadgeProvider(AppFramework.getTabbar()!!)
        assertEquals("home", provider.resolveResourceName("home"))
        assertEquals("home_dark.png", provider.resolveResourceName("home.png"))
        assertEquals("a.b_dark.png", provider.resolveResourceName("a.b.png"))
        // A suffixed variant on disk is preferred.
        copy("tab_news.png", "tab_home_selected_dark.png")
        // With a suffix set, the _dark file is found. tab_news.png exists but has no _dark
        // variant, and it gives null.
        assertTrue(provider.loadDrawable("tab_home_selected.png") != null)
        assertNull(provider.loadDrawable("tab_news.png"))

        val badge = provider.createBadgeView(3, activity)!!
        val (x, y) = provider.getBadgeOffset(3, badge)
        // Tab 3's badge x is 12 minus the width of "99" minus 8 dp, and its y is -4. That tab's
        // badge width is 0, while tab 0 has the 8 dp dot.
        assertEquals(12 - badge.paint.measureText("99") - 8 * density, x, 0.01f)
        assertEquals(-4f, y)
        assertEquals(0f, provider.getBadgeWidth(3))
        assertEquals(8 * density, provider.getBadgeWidth(0))
        // A tab without a badge gets offset (0, 0) and no badge view.
        assertEquals(Pair(0f, 0f), provider.getBadgeOffset(1, badge))
        assertNull(provider.createBadgeView(1, activity))
    }
}
