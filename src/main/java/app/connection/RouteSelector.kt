package app.connection

import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route

/**
 * Selects routes to connect to an origin server.
 */
class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    val call: Call,
    val eventListener: EventListener,
) {
    /* State for negotiating the next proxy to use. */
    var proxies: List<Proxy> = emptyList()
    var nextProxyIndex: Int = 0
    val postponedRoutes: ArrayList<Route> = ArrayList()

    /* State for negotiating the next socket address to use. */
    var inetSocketAddresses: List<InetSocketAddress> = emptyList()

    init {
        // Pick the proxies to try for this address.
        val url = address.url
        val proxy = address.proxy
        val selectProxies = ProxyListLambda(this, proxy, url)
        // The listener is told before and after selection, with the chosen proxy list at the end.
        eventListener.proxySelectStart(call, url)
        // Proxies are resolved once per selector; nextProxyIndex walks this list.
        proxies = selectProxies()
        nextProxyIndex = 0
        eventListener.proxySelectEnd(call, url, proxies)
    }

    /**
     * True while an untried proxy remains or postponed routes are still waiting.
     */
    operator fun hasNext(): Boolean = hasNextProxy() || postponedRoutes.isNotEmpty()

    fun hasNextProxy(): Boolean = nextProxyIndex < proxies.size

    /** A list of routes, handed out one at a time in order. */
    class RouteSelection(val routes: List<Route>) {
        var nextRouteIndex: Int = 0

        operator fun hasNext(): Boolean = nextRouteIndex < routes.size

        fun next(): Route {
            if (!hasNext()) throw NoSuchElementException()
            // Post-increment hands out each route once, in list order.
            return routes[nextRouteIndex++]
        }
    }
}
