package route

import com.alibaba.android.arouter.facade.Postcard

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
}
