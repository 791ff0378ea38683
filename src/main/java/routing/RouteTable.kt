package routing

import android.app.Application
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import flutter.FlutterRouteFragment

object RouteTable {
    /** The app's routed pages by path; with no route processor in this build, init adds them. */
    private val pages: Map<String, Class<*>> = mapOf(
        "/flutter/FlutterRouteFragment" to FlutterRouteFragment::class.java,
    )

    fun initialize(app: Application) {
        ARouter.init(app)
        pages.entries.groupBy { it.key.split('/')[1] }.forEach { (group, routes) ->
            ARouter.getInstance().addRouteGroup(IRouteGroup { map ->
                routes.forEach { (path, page) ->
                    val type = if (Fragment::class.java.isAssignableFrom(page)) RouteType.FRAGMENT else RouteType.ACTIVITY
                    map[path] = RouteMeta.build(type, page, path, group, -1, Int.MIN_VALUE)
                }
            })
        }
    }

    fun pathOf(simpleName: String) = pages.entries.firstOrNull { it.value.simpleName == simpleName }?.key
}
