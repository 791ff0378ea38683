/*
 * Drives the home screen end to end under Robolectric. launch can first write an app_config.json
 * and reload it through AppFramework, then builds HomeActivity, idles the main looper and returns
 * its single HomeFragment. Tests click BottomTabView children, post on EventBus and AppFramework
 * streams, and then inspect the child pages, started intents, HostStandIn messages and
 * FlutterBoost's sent events. Time only moves through idle, so clicks or events that post delayed
 * work are followed by idle with enough milliseconds. The controller kept in launched lets tests
 * recreate or rotate the same activity and lets finish tear it down.
 */
package home

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.idlefish.flutterboost.FlutterBoost
import com.zenbefen.android.lib_architecture.framework.AppFramework
import com.zenbefen.android.lib_hogeview.view.BottomTabView
import com.zenbefen.android.mod_flutter.activity.HogeFlutterTransparentActivity
import event.EventBus
import flutter.FlutterRouteFragment
import host.HostStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import page.PageFragment
import route.PageContainerActivity
import tabbar.HomeDrawerPagerAdapter
import util.PathUtil
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * Stays null until launch runs, and is also the handle that tests use for recreate and
     * configurationChange.
     */
    private var launched: ActivityController<HomeActivity>? = null

    // The event streams outlive a test: its home stops observing them.
    @After
    fun finish() {
        // When a test never launched, launched is null and the chain does nothing.
        launched?.pause()?.stop()?.destroy()
    }

    /**
     * With Robolectric's paused main looper, idleFor runs every task due within ms. The default 0
     * runs only work that is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Starts the launcher, on the shipped config or on one with these pages, tabbar base and items. */
    private fun launch(pages: String? = null, base: String = "", items: String = ""): HomeFragment {
        // With pages null, the config already on disk is used as is. Otherwise the file is
        // overwritten, with a "push" page config that always names FlutterRoute, and then
        // reloaded.
        if (pages != null) {
            File(PathUtil.toAbsolutePath("app_config.json")).writeText("""{"pages": [$pages],
                "tabbar": {"base": {$base}, "items": [$items]}, "pageConfigs": {"push": {"pageName": "FlutterRoute"}}}""")
            AppFramework.reloadConfig()
        }
        // setup drives create, start and resume. idle(100) lets posted fragment transactions land,
        // and single() fails on zero HomeFragments or on several.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().also { launched = it }.get()
        idle(100)
        return activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    /**
     * Child fragments in tab order: the tests compare indexOf here with the bar's currentSelect.
     */
    private val HomeFragment.pages get() = childFragmentManager.fragments
    private val HomeFragment.bar get() = binding.bottomTab
    /**
     * Fails unless exactly one page is visible.
     */
    private fun HomeFragment.shown() = pages.single { !it.isHidden }

    @Test
    fun homeScreenFromTheLauncher() {
        val home = launch()
        // The shipped config gives four tabs. Only the first two are routed or web pages, and the
        // others are plain Fragments.
        assertEquals(listOf("FlutterRouteFragment", "LinkPageFragment", "Fragment", "Fragment"), home.pages.map { it.javaClass.simpleName })
        assertEquals("home", (home.shown() as FlutterRouteFragment).url)
        assertEquals(4, home.bar.childCount)
        // The second tab shows a WebView page that has loaded its configured URL.
        home.bar.getChildAt(1).performClick()
        idle()
        val web = home.shown().view as WebView
        assertEquals("https://m.example.com/news", shadowOf(web).lastLoadedUrl)
        // An overlay opens its Flutter page over the home and the bar snaps back.
        home.bar.getChildAt(2).performClick()
        // nextStartedActivity takes the started intent off the queue. The overlay tab starts the
        // transparent Flutter activity with url "publish" and does not switch page.
        val overlay = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HogeFlutterTransparentActivity::class.java.name, overlay.component?.className)
        assertEquals("publish", overlay.getStringExtra("url"))
        // After 800 ms the selection is back on tab 1, the one chosen before the overlay.
        idle(800)
        assertEquals(1, home.bar.currentSelect)
        // Events: tab by index, tab by sign, open url, tabbar visibility; the double tap's message.
        EventBus.with("EventNavigationHomeTabByIndex", Int::class.java, null).post(0)
        idle()
        assertTrue(home.shown() is FlutterRouteFragment)
        // The value reads null after the home handles the index, so the posted index is no longer
        // held by the stream.
        assertNull(EventBus.with("EventNavigationHomeTabByIndex", Int::class.java, null).value)
        EventBus.with("EventNavigationHomeTabBySign", Map::class.java, null).post(mapOf("sign" to "news"))
        idle(100)
        assertTrue(home.shown() is LinkPageFragment)
        AppFramework.getOpenUrlEvent().value = "weapp://gh_open/pages/index"
        assertTrue(HostStandIn.messages.any { it.second.values.contains("gh_open") })
        EventBus.withInt("tabbar_visible").post(View.GONE)
        assertEquals(View.GONE, home.bar.visibility)
        home.bar.getChildAt(0).performClick()
        // Two clicks on the already selected home tab count as a double tap. FlutterBoost gets the
        // page sign and the doubleTap action as JSON, and goTopRefreshEvent turns true.
        home.bar.getChildAt(0).performClick()
        val (key, args) = FlutterBoost.instance().sentEvents.last()
        assertEquals("hmasBottomTabDoubleClick", key)
        assertEquals("""{"pageSign":"home","doubleTap":"hmasGoTopRefresh"}""", (args as Map<*, *>)["data"])
        assertEquals(true, AppFramework.goTopRefreshEvent.value)
        // An app style change puts new pages in place of the old ones.
        val old = home.pages.toList()
        // After posting true and then false, all four pages are new instances, none of them kept
        // from before.
        EventBus.withBoolean("changeAppStyle").apply { post(true); post(false) }
        idle()
        assertEquals(4, home.pages.size)
        assertTrue(home.pages.none { it in old })
    }

    @Test
    fun drawerPagesBesideTheHome() {
        launch()
        // The resumed activity's pager holds three pages, with the home in the middle at index 1.
        val pager = (lifecycle.ActivityTracker.current() as HomeActivity).pager
        val adapter = pager.adapter as HomeDrawerPagerAdapter
        assertEquals(3, adapter.itemCount)
        assertEquals(1, pager.currentItem)
        // Index 0 is built as a PageFragment, the page to the home's left.
        assertTrue(adapter.createFragment(0) is PageFragment)
        pager.currentItem = 2
        idle(100)
        // Of the activity's PageFragments, the resumed one is the page at index 2, and its only
        // child routes to "profile".
        val end = (pager.context as HomeActivity).supportFragmentManager.fragments.filterIsInstance<PageFragment>().single { it.isResumed }
        assertEquals("profile", (end.childFragmentManager.fragments.single() as FlutterRouteFragment).url)
        // Recreated, the pager takes its pages back: no old home is left beside a new one.
        assertEquals(1, launched!!.recreate().get().supportFragmentManager.fragments.count { it is HomeFragment })
    }

    @Test
    fun bumpStyleBarInItsOwnWindow() {
        // Three pages with a middleBump bar 49 dp high, a 10 dp bump and startSign "b".
        val home = launch("""{"sign": "a", "pageName": "a"}, {"sign": "b", "pageName": "b"}, {"sign": "c", "pageName": "c"}""",
            """"style": "middleBump", "height": 49, "bumpHeight": 10, "startSign": "b", "background": {"androidImage": "tab_bump_background"}""", """{"sign": "a"}, {"sign": "b"}, {"sign": "c"}""")
        // In bump style the bar in the layout is hidden, and HomeFragment.bumpViews holds one view
        // attached to a window.
        assertEquals(View.GONE, home.binding.bottomTab.visibility)
        val bar = HomeFragment.bumpViews.single()
        assertNotNull(bar.parent)
        // The height is 49 + 10 = 59 dp in pixels: at density 2.0 that is 118, truncated by toInt.
        assertEquals(bar.resources.displayMetrics.density.times(59).toInt(), bar.layoutParams.height)
        // startSign "b" selects the second page, index 1.
        assertEquals(1, home.pages.indexOf(home.shown()))
        // Turning the device keeps this home, which puts its bar's window back.
        launched!!.get().windowManager.removeView(bar)
        RuntimeEnvironment.setQualifiers("+land")
        val turned = launched!!.configurationChange().get()
        assertSame(home, turned.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single())
        assertNotNull(bar.parent)
    }

    @Test
    fun childPagesStayAlignedWithTheTabs() {
        val home = launch("""{"sign": "push", "pageName": "FlutterRoute", "pageParam": "url=route", "pageTransition": "push"}, {"sign": "n", "pageName": "Native", "outlink": "weapp://gh_n/x"},
            {"sign": "f", "pageName": "flutter"}, {"sign": "o", "pageTransition": "presentFloat", "outlink": "https://o.example/"}, {"sign": "w", "outlink": "https://x.example/"},
            {"sign": "r", "pageName": "FlutterRoute"}""", "", """{"sign": "push"}, {"sign": "n"}, {"sign": "f"}, {"sign": "o"}, {"sign": "w", "doubleTap": "hmasGoTopRefresh"}, {"sign": "r"}""")
        // Page types follow the config. The push page, the native page without a route and the
        // presentFloat outlink become plain Fragments. "flutter" becomes HomePageFragment, a web
        // outlink becomes LinkPageFragment, and a FlutterRoute becomes FlutterRouteFragment.
        assertEquals(listOf("Fragment", "Fragment", "HomePageFragment", "Fragment", "LinkPageFragment", "FlutterRouteFragment"),
            home.pages.map { it.javaClass.simpleName })
        // The native page with no route is a placeholder: it opens its outlink, and the bar snaps back.
        home.bar.getChildAt(1).performClick()
        // 800 ms lets the outlink open and the selection snap back to tab 0.
        idle(800)
        assertTrue(HostStandIn.messages.any { it.second.values.contains("gh_n") })
        assertEquals(0, home.bar.currentSelect)
        // The native push page opens in its container with its params and sign; a web outlink opens the browser.
        home.bar.getChildAt(0).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication())
        // Builds the started intent into a PageContainerActivity to read the page it hosts: url
        // "route" from pageParam, and the tab's sign under hmas_page_sign.
        val page = Robolectric.buildActivity(PageContainerActivity::class.java, started.nextStartedActivity).setup().get()
            .supportFragmentManager.fragments.single() as FlutterRouteFragment
        assertEquals(listOf("route", "push"), listOf(page.url, page.getUrlParams()["hmas_page_sign"]))
        home.bar.getChildAt(3).performClick()
        // The presentFloat tab with an https outlink starts an intent whose data is that outlink.
        assertEquals(android.net.Uri.parse("https://o.example/"), started.nextStartedActivity.data)
        // A double tap on the shown web page takes it to its top and reloads it.
        home.bar.getChildAt(4).performClick()
        idle()
        // Scrolls 40 px down. The second click on the selected "w" tab, whose doubleTap is
        // hmasGoTopRefresh, must bring scrollY back to 0 and reload once.
        val web = (home.shown().view as WebView).apply { scrollTo(0, 40) }
        home.bar.getChildAt(4).performClick()
        assertEquals(listOf(0, 1), listOf(web.scrollY, shadowOf(web).reloadInvocations))
    }

    @Test
    fun forceIndexSelectsTheNamedTab() {
        // b's pageParam carries hmasTabbarForceIndex=3 after another parameter, and c's carries 0.
        val home = launch("""{"sign": "a", "pageName": "a"}, {"sign": "b", "pageName": "b", "pageParam": "x=1&hmasTabbarForceIndex=3"},
            {"sign": "c", "pageName": "c", "outlink": "", "pageParam": "hmasTabbarForceIndex=0"}, {"sign": "d", "pageName": "d", "outlink": "k=hmasTabbarForceIndex"}""",
            "", """{"sign": "a"}, {"sign": "b"}, {"sign": "c"}, {"sign": "d"}""")
        // b forces d, whose outlink names the rule without a value; c's blank outlink leaves its pageParam's.
        home.bar.getChildAt(1).performClick()
        idle()
        // Both the bar selection and the shown page move to the forced index 3, not to the clicked
        // tab 1.
        assertEquals(listOf(3, 3), listOf(home.bar.currentSelect, home.pages.indexOf(home.shown())))
        home.bar.getChildAt(2).performClick()
        idle()
        // Clicking the third tab ends on index 0 for both the bar and the page.
        assertEquals(listOf(0, 0), listOf(home.bar.currentSelect, home.pages.indexOf(home.shown())))
    }

    @Test
    fun pageParamsReachAnEmptyFlutterPageOnly() {
        // The second tab is a FlutterRoute page whose pageParam already sets its url.
        val home = launch("""{"sign": "a", "pageName": "a"}, {"sign": "r", "pageName": "FlutterRoute", "pageParam": "url=route"}""",
            "", """{"sign": "a"}, {"sign": "r"}""")
        val page = home.pages[1] as FlutterRouteFragment
        val bySign = EventBus.with("EventNavigationHomeTabBySign", Map::class.java, null)
        // Params holding only "sign" arrive as an empty custom-parameter map, so the sign key is
        // not passed on.
        bySign.post(mapOf("sign" to "r", "params" to mapOf("sign" to "r")))
        idle(100)
        assertEquals(emptyMap<String, Any>(), page.getUrlParams()["hmas_page_custom_parameter"])
        // The first non-empty params, {id: 1}, reach the page.
        bySign.post(mapOf("sign" to "r", "params" to mapOf("id" to 1)))
        idle(100)
        assertEquals(mapOf("id" to 1), page.getUrlParams()["hmas_page_custom_parameter"])
        // Once the page has params, {id: 2} does not replace them: the page keeps {id: 1}.
        bySign.post(mapOf("sign" to "r", "params" to mapOf("id" to 2)))
        idle(100)
        assertEquals(mapOf("id" to 1), page.getUrlParams()["hmas_page_custom_parameter"])
    }
}
