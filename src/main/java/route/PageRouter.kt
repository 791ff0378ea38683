package route

object PageRouter {
    /** The query of a route (after "?", or the whole text when it has none) as name to raw value. */
    fun parseQuery(route: String): Map<String, String> =
        route.substringAfter('?').split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=') to it.substringAfter('=', "") }
}
