/*
 * Process-wide holder of the ads config that the init listener reads, plus a helper to build one
 * ad unit entry as JSON.
 */
package app.torsatec.appopen

import adsconfig.AdsConfig
import android.content.Context
import org.json.JSONObject

class TorsaTecManager {
    /**
     * Read by AdsConfigInitListener when ads initialization completes; null there skips unit
     * setup.
     */
    var adsConfig: AdsConfig? = null

    /**
     * Writes the same four keys the init listener reads from each array entry; loadInterval is
     * stored as an Int and read back with getLong.
     */
    fun buildAdUnitJson(
        context: Context, resourceId: Int, format: String, queueSize: Int = 1, loadInterval: Int = 500
    ): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("adUnitId", context.getString(resourceId))
        jsonObject.put("format", format)
        jsonObject.put("queueSize", queueSize)
        jsonObject.put("loadInterval", loadInterval)
        return jsonObject
    }

    companion object {
        @Volatile
        @JvmField
        var instance: TorsaTecManager? = null

        /**
         * Double-checked locking on the volatile field creates at most one instance through this
         * path; instance is also a public field that can be assigned directly.
         */
        fun getInstance(): TorsaTecManager {
            return instance ?: synchronized(this) {
                instance ?: TorsaTecManager().also { instance = it }
            }
        }
    }
}
