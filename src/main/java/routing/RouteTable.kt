package routing

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter

object RouteTable {
    /** The route classes ARouter's scan of the dex files would find; that scan can't run on a JVM. */
    private val routeClasses = setOf("Root\$\$arouterapi", "Providers\$\$arouterapi", "Root\$\$modvideocapture", "Root\$\$modflutter")
        .map { "com.alibaba.android.arouter.routes.ARouter\$\$$it" }.toSet()

    fun initialize(app: Application) {
        // ARouter loads them from its cache while the app's version is the cached one.
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit().putStringSet("ROUTER_MAP", routeClasses)
            .putString("LAST_VERSION_NAME", info.versionName).putInt("LAST_VERSION_CODE", info.versionCode).commit()
        ARouter.init(app)
    }

    /** The route to a routed page's class by its simple name, from the app's route groups. */
    fun pathOf(simpleName: String): String? = routeClasses.map { Class.forName(it).getConstructor().newInstance() }
        .filterIsInstance<IRouteRoot>().flatMap { root -> HashMap<String, Class<out IRouteGroup>>().also { root.loadInto(it) }.values }
        .flatMap { group -> HashMap<String, RouteMeta>().also { group.getConstructor().newInstance().loadInto(it) }.entries }
        .firstOrNull { it.value.destination.simpleName == simpleName }?.key
}
