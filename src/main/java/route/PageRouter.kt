package route

import com.alibaba.android.arouter.facade.Postcard
import routing.RouteTable

/**
 * Page paths: "page://{pageName}/{sign}", with the page's params as a query after "?". An outlink
 * to a page names it the same way under any scheme ("native://{pageName}/{sign}?{params}"). A native
 * page is named after its fragment class, "{pageName}Fragment", so its name starts with a capital;
 * Flutter pages have lowercase names.
 */
object PageRouter {
    /** Puts each param into the postcard's extras by its type. */
    fun putParams(postcard: Postcard, params: Map<String, Any>) {
        params.forEach { (key, value) ->
            when (value) {
                is Int -> postcard.withInt(key, value)
                else -> postcard.withString(key, value.toString())
            }
        }
    }

    /** The query of a route (after "?", or the whole text when it has none) as name to raw value. */
    fun parseQuery(route: String): Map<String, String> =
        route.substringAfter('?').split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=') to it.substringAfter('=', "") }

    fun isWebLink(url: String) = url.startsWith("http://") || url.startsWith("https://")

    fun isNativePage(name: String?) = !name.isNullOrEmpty() && !isWebLink(name) &&
        pageNameFromUrl(name)?.firstOrNull()?.isUpperCase() == true

    fun buildPagePath(pageName: String?, sign: String) = "page://$pageName/$sign"

    fun buildPagePathWithParam(pageName: String?, sign: String, param: String) = "${buildPagePath(pageName, sign)}?$param"

    /** The path of the page an outlink names, with its query. */
    fun pathFromUrl(url: String) = "page://${url.substringAfter("://")}"

    fun pageNameFromUrl(url: String): String? = url.substringAfter("://").substringBefore('?').substringBefore('/')

    /** The route to a page's class by its simple name; empty when the app has none. */
    fun routePathOf(className: String) = RouteTable.pathOf(className) ?: ""

    fun parseParams(tag: String): Map<String, String> = if ('?' in tag) parseQuery(tag) else emptyMap()

    fun applyParams(postcard: Postcard, params: Map<String, String>) = putParams(postcard, params)

    fun pageSignOf(tag: String): String? = tag.substringAfter("://").substringBefore('?').substringAfter('/', "").ifEmpty { null }

    fun route(pageName: String?, sign: String) = buildPagePath(pageName, sign)
}
