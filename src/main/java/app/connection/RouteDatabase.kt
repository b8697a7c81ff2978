/*
 * Keeps failed routes without duplicates, in the order they were added.
 */
package app.connection

import java.util.LinkedHashSet
import okhttp3.Route

class RouteDatabase {
    val failedRoutes = LinkedHashSet<Route>()
}
