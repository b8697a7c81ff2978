package adqueue

import ads.cache.AdCallback

/**
 * One loaded ad with the time it was loaded (info) and the callback of the show it is taken for.
 */
class AdEntry(@JvmField val ad: Any) {
    class LoadInfo(val timeMillis: Long)

    @JvmField
    val info = LoadInfo(System.currentTimeMillis())

    @JvmField
    var callback: AdCallback? = null
}
