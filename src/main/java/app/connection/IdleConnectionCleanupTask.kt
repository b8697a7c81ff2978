package app.connection

import okhttp3.internal.closeQuietly
import okhttp3.internal.concurrent.Task

class IdleConnectionCleanupTask(val pool: DetectBarcodeStatusListener, name: String) : Task(name, true) {
    override fun runOnce(): Long {
        val now = System.nanoTime()
        var idleConnectionCount = 0
        var inUseConnectionCount = 0
        var connectionToEvict = null as RealConnection?
        var longestIdleDurationNs: Long = Long.MIN_VALUE

        pool.connections.forEach { connection ->
            synchronized(connection) {
                // A positive allocation count marks the connection as in use; otherwise it
                // competes to be the longest idle.
                if (pool.pruneAndGetAllocationCount(connection, now) > 0) {
                    inUseConnectionCount++
                } else {
                    idleConnectionCount++
                    val idleDurationNs = now - connection.idleAtNs
                    if (idleDurationNs > longestIdleDurationNs) {
                        longestIdleDurationNs = idleDurationNs
                        connectionToEvict = connection
                    }
                }
            }
        }

        // Result is the delay in nanoseconds before the next run; 0 runs again at once.
        return when {
            // Evict when the oldest idle connection has outlived keep-alive, or too many
            // connections sit idle.
            longestIdleDurationNs >= pool.keepAliveDurationNs ||
                    idleConnectionCount > pool.maxIdleConnections -> {
                // Close the connection if it's currently idle.
                val connection = connectionToEvict!!
                // The scan's locks were released, so state is checked again before evicting.
                synchronized(connection) {
                    when {
                        connection.calls.isNotEmpty() -> return 0L // No longer idle.
                        // idleAtNs moved since the scan, so another call used this connection in
                        // between.
                        connection.idleAtNs + longestIdleDurationNs != now -> return 0L // No longer oldest.

                        else -> {
                            connection.noNewExchanges = true
                            pool.connections.remove(connection)
                        }
                    }
                }
                // The socket is closed only after the connection's lock is released.
                connectionToEvict!!.socket!!.closeQuietly()

                if (pool.connections.isEmpty()) {
                    pool.cleanupQueue.cancelAll()
                }
                // Clean up again immediately.
                0L
            }
            // Example: keep-alive 300 s and longest idle 120 s gives a next run in 180 s.
            idleConnectionCount > 0 -> {
                // A connection will be ready to evict soon.
                pool.keepAliveDurationNs - longestIdleDurationNs
            }
            inUseConnectionCount > 0 -> {
                // All connections are in use. It'll be at least the keep alive duration 'til we run again.
                pool.keepAliveDurationNs
            }
            else -> {
                // No connections, idle or in use.
                -1L
            }
        }
    }
}
