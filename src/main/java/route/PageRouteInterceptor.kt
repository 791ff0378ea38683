package route

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import interceptor.RouteInterceptor

/**
 * The routes PageRouter names: a web link opens in the browser; a native page, "page://{pageName}/{sign}?{params}",
 * opens the route of "{pageName}Fragment" in a PageContainerActivity with the page sign, the query and the params.
 * A page with no route is left to others.
 */
class PageRouteInterceptor : RouteInterceptor {
    override fun intercept(route: String, context: Context, params: Map<String, Any?>?): Boolean {
        if (PageRouter.isWebLink(route)) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(route)))
            return true
        }
        val path = if (route.startsWith("page://")) PageRouter.routePathOf("${PageRouter.pageNameFromUrl(route)}Fragment") else ""
        if (path.isEmpty()) return false
        val extras = mapOf("hmas_page_sign" to PageRouter.pageSignOf(route)) + PageRouter.parseParams(route) + params.orEmpty()
        context.startActivity(Intent(context, PageContainerActivity::class.java)
            .putExtras(bundleOf(*extras.toList().toTypedArray())).putExtra(PageContainerActivity.ROUTE, path))
        return true
    }
}
