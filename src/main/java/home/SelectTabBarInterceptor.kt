package home

import android.content.Context
import event.EventBus
import interceptor.RouteInterceptor
import route.PageRouter

/** The home's force index, "selectTabBar?sign=S&selectIndex=N": the home selects its tab N, as by the tab-by-index event. */
class SelectTabBarInterceptor : RouteInterceptor {
    override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
        if (!route.startsWith("selectTabBar?")) return false
        val index = PageRouter.parseQuery(route)["selectIndex"]?.toIntOrNull() ?: return false
        EventBus.with("EventNavigationHomeTabByIndex", Int::class.java, null).post(index)
        return true
    }
}
