package interceptor

import android.content.Context

interface RouteInterceptor {
    /** True claims the route: no later interceptor sees it. */
    fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean
}
