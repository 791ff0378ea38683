package module

import android.content.Context
import app.init.WxMiniAppInterceptor
import app.router.Router
import home.SelectTabBarInterceptor
import route.PageRouteInterceptor

/** Loads the app's modules: their route interceptors join the Router. */
object ModuleLoader {
    fun load(context: Context) {
        Router.setInterceptors(WxMiniAppInterceptor(), SelectTabBarInterceptor(), PageRouteInterceptor())
    }
}
