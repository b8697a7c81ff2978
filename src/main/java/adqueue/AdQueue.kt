package adqueue

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The loaded, not yet shown ads of one ad unit, oldest first. capacity is how many the unit's
 * cache keeps; the listener hears the count after every add and poll.
 */
class AdQueue(
    @JvmField val capacity: Int,
    @JvmField val adUnitId: String,
    private val listener: Listener?
) {
    interface Listener {
        fun onQueueChanged(adUnitId: String, count: Int)
    }

    @JvmField
    val entries = ConcurrentLinkedQueue<AdEntry>()

    fun add(entry: AdEntry) {
        entries.add(entry)
        listener?.onQueueChanged(adUnitId, entries.size)
    }

    fun poll(): AdEntry? {
        val entry = entries.poll()
        if (entry != null) listener?.onQueueChanged(adUnitId, entries.size)
        return entry
    }

    fun size(): Int = entries.size

    fun count(): Int = size()
}
