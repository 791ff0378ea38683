package app

import android.app.Activity
import android.content.Context
import app.init.WxMiniAppInterceptor
import app.route.RouteBlacklist
import app.router.Router
import app.seltero.SelteRoCloser
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.zenbefen.android.hoowebsdk.SelteRoManager
import com.zenbefen.android.lib_base.base.BaseApplication
import host.HostStandIn
import interceptor.RouteInterceptor
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.Protocol
import okhttp3.Route
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import javax.net.SocketFactory

@RunWith(RobolectricTestRunner::class)
class CoreJobsTest {
    private val context: Context get() = BaseApplication.getContext()

    /**
     * Each recorded message is read as its first two parts: the message name and its parameter
     * map.
     */
    private fun lastMessage() = HostStandIn.messages.last().let { it.first to it.second }

    @Test
    fun appStartInitializesTheHostAndRoutesMiniProgramsToIt() {
        // App start must have called initialize and then prepare, as the host's last two calls in
        // that order.
        assertEquals(listOf("initialize", "prepare"), HostStandIn.calls.takeLast(2))
        assertNotNull(ARouter.getInstance())
        assertTrue(Router.open("weapp://gh_abc/pages%2Findex%3Fid%3D1", context))
        assertEquals("WeChat" to mapOf("wxUserName" to "gh_abc", "wxPage" to "pages/index?id=1", "miniProgramType" to "0"), lastMessage())
        // A route that no interceptor claims makes open return false.
        assertFalse(Router.open("page://Nowhere/s", context))
    }

    @Test
    fun miniProgramRoutesAreParsed() {
        Router.open("weapp://gh_abc", context)
        assertEquals("gh_abc", lastMessage().second["wxUserName"])
        // With no path after the user name, wxPage is sent as the empty string, not left out.
        assertEquals("", lastMessage().second["wxPage"])
        Router.open("goWXMini/goWXMini?userName=gh_x&path=pages%2Fhome", context)
        assertEquals(mapOf("wxUserName" to "gh_x", "wxPage" to "pages/home", "miniProgramType" to "0"), lastMessage().second)
        // A parameter passed to navigate overrides the query parameter of the same name, so gh_y
        // wins over gh_x; with no path, wxPage is empty.
        Router.navigate("goWXMini/goWXMini?userName=gh_x", context, mapOf("userName" to "gh_y"))
        assertEquals(mapOf("wxUserName" to "gh_y", "wxPage" to "", "miniProgramType" to "0"), lastMessage().second)
    }

    @Test
    fun priorInterceptorsRunFirstAndAClaimStopsTheRoute() {
        val seen = mutableListOf<String>()
        fun recorder(name: String, claims: String) = object : RouteInterceptor {
            override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
                seen.add("$name $route")
                return route == claims
            }
        }
        // setInterceptors replaces the list, and addInterceptors puts its interceptors ahead of
        // it, as the expected trace shows.
        Router.setInterceptors(recorder("regular", "mine://regular"), WxMiniAppInterceptor())
        Router.addInterceptors(recorder("prior", "mine://prior"))
        assertTrue(Router.open("mine://prior", context))
        assertTrue(Router.open("mine://regular", context))
        assertFalse(Router.open("mine://none", context))
        val expected = listOf("prior mine://prior", "prior mine://regular", "regular mine://regular", "prior mine://none", "regular mine://none")
        assertEquals(expected, seen)
    }

    @Test
    fun routeBlacklistMarksChecksAndClears() {
        val address = Address("localhost", 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null, Authenticator.NONE,
            null, listOf(Protocol.HTTP_1_1), listOf(ConnectionSpec.CLEARTEXT), ProxySelector.getDefault())
        // A new but equal Route is built on each call, which shows the blacklist matches routes by
        // value, not by identity.
        fun route() = Route(address, Proxy.NO_PROXY, InetSocketAddress.createUnresolved("localhost", 80))
        val blacklist = RouteBlacklist()
        blacklist.markFailedRoute(route())
        assertTrue(blacklist.isRouteFailed(route()))
        blacklist.clearFailedRoute(route())
        assertFalse(blacklist.isRouteFailed(route()))
    }

    @Test
    fun selteRoCloserClosesTheManagersWindows() {
        val (a, b, c) = List(3) { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
        val manager = SelteRoManager.getInstance()
        listOf("a" to a, "b" to b, "c" to c).forEach { manager.addSelteRo(it.first, it.second) }
        // Closing by sign "a" finishes b and c but leaves a running, as the next check shows.
        assertTrue(SelteRoCloser.closeWithSign("a"))
        assertEquals(listOf(false, true, true), listOf(a, b, c).map { it.isFinishing })
        // b is registered again so closeLastSelteRo has an entry to close. Then closing by
        // activity finds a and finishes it.
        manager.addSelteRo("b", b)
        SelteRoCloser.closeLastSelteRo()
        assertTrue(SelteRoCloser.closeWithActivity(a))
        assertTrue(a.isFinishing)
    }
}
