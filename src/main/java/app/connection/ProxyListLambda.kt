package app.connection

import java.net.Proxy
import okhttp3.HttpUrl
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList

/**
 * Builds the proxy list used by RouteSelector's init, in priority order.
 */
class ProxyListLambda(val selector: RouteSelector, val proxy: Proxy?, val url: HttpUrl) : Function0<List<Proxy>> {
    override fun invoke(): List<Proxy> {
        // If the user specifies a proxy, try that and only that.
        if (proxy != null) return listOf(proxy)

        // Ask the address's ProxySelector; without a host or any choice, connect directly.
        val proxiesOrNull = url.toUri().takeIf { it.host != null }?.let(selector.address.proxySelector::select)
        // A URL without a host, or a null or empty selector result, falls back to a direct
        // connection.
        if (proxiesOrNull.isNullOrEmpty()) return immutableListOf(Proxy.NO_PROXY)

        // Defensively replace the list with an immutable copy.
        return proxiesOrNull.toImmutableList()
    }
}
