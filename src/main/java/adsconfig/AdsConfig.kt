package adsconfig

import adqueue.AdQueue
import ads.cache.AdCache
import android.content.Context
import org.json.JSONArray

/**
 * The cached-ads setup: the ad units (a JSON array, or null for the manifest's string array), the
 * listener every unit's queue reports to, and once the ads SDK has started (AdsConfigInitListener)
 * the cache of each unit by ad unit id.
 */
class AdsConfig(
    val context: Context,
    val adUnitJson: JSONArray?,
    val queueListener: AdQueue.Listener?
) {
    var units: Map<String, AdCache> = emptyMap()
}
