/*
 * Keeps the first connect failure as the cause, tracking the latest separately.
 */
package app.connection

import java.io.IOException

class RouteException(val firstConnectException: IOException) : RuntimeException(firstConnectException) {
    var lastConnectException: IOException = firstConnectException
}
