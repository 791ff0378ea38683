package app.route

import okhttp3.Route

/**
 * A simple thread-safe blacklist for failed routes.
 *
 * ## Thread-safety
 *
 * All methods synchronize on this instance.
 */
class RouteBlacklist {
    @JvmField
    val failedRoutes = mutableSetOf<Route>()

    @Synchronized
    fun markFailedRoute(route: Route) {
        failedRoutes.add(route)
    }

    @Synchronized
    fun clearFailedRoute(route: Route) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun isRouteFailed(route: Route): Boolean = failedRoutes.contains(route)
}
