package adsconfig

import org.json.JSONObject

/**
 * One cached ad unit: its id, format (INTERSTITIAL, REWARDED or APP_OPEN), how many ads its queue
 * keeps and its reload interval in seconds. The String form reads the same keys from one JSON
 * object (an entry of the string array named in the manifest).
 */
class AdUnitConfig(val adUnitId: String, val format: String?, val queueSize: Int, val loadInterval: Long) {
    private constructor(json: JSONObject) : this(
        json.getString("adUnitId"),
        json.getString("format"),
        json.getInt("queueSize"),
        json.getLong("loadInterval")
    )

    constructor(json: String) : this(JSONObject(json))
}
