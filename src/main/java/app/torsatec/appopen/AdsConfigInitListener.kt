/*
 * Runs once the ads SDK reports that initialization is complete. If the shared manager holds a
 * config, it collects ad unit settings from that config's JSON array, or else from a string-array
 * resource named in the manifest. It then builds one queue and one format-specific cache per unit
 * and publishes them as a read-only map on the config. Last, if the activity is the main activity,
 * it replaces that activity's app open manager.
 */
package app.torsatec.appopen

import ads.cache.AdCache
import ads.cache.AppOpenAdCache
import ads.cache.InterstitialAdCache
import ads.cache.NoOpAdCache
import ads.cache.RewardedAdCache
import adqueue.AdQueue
import adsconfig.AdUnitConfig
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.torsatec.TorsaTecAppOpenManager
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import org.json.JSONException
import java.util.Collections

class AdsConfigInitListener(
    private val torsaTecManager: TorsaTecManager,
    private val activity: Activity,
    private val context: Context,
) : OnInitializationCompleteListener {
    /**
     * The initialization status is not read, so this path runs the same way whether or not
     * adapters started.
     */
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        // With no config, the unit setup is skipped but the app open manager step below still
        // runs.
        val adsConfig = torsaTecManager.adsConfig
        if (adsConfig != null) {
            val adunits = ArrayList<AdUnitConfig>()
            val jsonArray = adsConfig.adUnitJson
            if (jsonArray == null) {
                // Without a JSON configuration, the ad units come from a string array named in the manifest meta-data
                val jsonConfigResId: Int = try {
                    val ai = adsConfig.context.packageManager.getApplicationInfo(
                        adsConfig.context.packageName,
                        PackageManager.GET_META_DATA
                    )
                    // A missing key yields 0, which is handled the same way as a missing package.
                    ai.metaData.getInt("com.example.adscachetest.torsatec.adsconfig")
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("[TorsaTec]", "Package Name not found", e)
                    0
                }
                if (jsonConfigResId == 0) {
                    // Thrown out of the SDK callback; no caches are built and the app open manager
                    // step is skipped.
                    throw IllegalArgumentException("Configuration not found!")
                }
                val res = adsConfig.context.resources
                val adEntries = res.getStringArray(jsonConfigResId)
                for (adEntry in adEntries) {
                    // Each resource string is parsed by AdUnitConfig's own string constructor.
                    val aJsonConfigData = AdUnitConfig(adEntry)
                    adunits.add(aJsonConfigData)
                }
            } else {
                val length = jsonArray.length()
                for (i in 0 until length) {
                    try {
                        // A malformed entry is logged and skipped, while the other entries still
                        // load.
                        val adConfig = jsonArray.getJSONObject(i)
                        val adUnit = adConfig.getString("adUnitId")
                        val format = adConfig.getString("format")
                        val queueSize = adConfig.getInt("queueSize")
                        val loadInterval = adConfig.getLong("loadInterval")
                        val aJsonConfigData = AdUnitConfig(adUnit, format, queueSize, loadInterval)
                        adunits.add(aJsonConfigData)
                    } catch (e: JSONException) {
                        Log.e("[TorsaTec]", "Error Parsing JSON configuration", e)
                    }
                }
            }

            // When no units load, units keeps whatever value it had before.
            if (adunits.size == 0) {
                Log.d("[TorsaTec]", "No configuration available")
            } else {
                val adCacheMap = HashMap<String, AdCache>()
                for (config in adunits) {
                    val adUnitId = config.adUnitId
                    val adUnitFormat = config.format
                    // Every config gets its own queue, sized by its queueSize and reporting to the
                    // config's queue listener.
                    val adQueue = AdQueue(config.queueSize, adUnitId, adsConfig.queueListener)
                    val adCache =
                        when {
                            adUnitFormat == null -> {
                                NoOpAdCache(adsConfig.context, adUnitId, adQueue)
                            }
                            adUnitFormat.equals("INTERSTITIAL", ignoreCase = true) -> {
                                InterstitialAdCache(
                                    adsConfig.context,
                                    adUnitId,
                                    adQueue,
                                    config.loadInterval,
                                )
                            }
                            adUnitFormat.equals("REWARDED", ignoreCase = true) -> {
                                RewardedAdCache(
                                    adsConfig.context,
                                    adUnitId,
                                    adQueue,
                                    config.loadInterval,
                                )
                            }
                            adUnitFormat.equals("APP_OPEN", ignoreCase = true) -> {
                                AppOpenAdCache(
                                    adsConfig.context,
                                    adUnitId,
                                    adQueue,
                                    config.loadInterval,
                                )
                            }
                            else -> NoOpAdCache(adsConfig.context, adUnitId, adQueue)
                        }
                    // A repeated ad unit id replaces the cache built for the earlier entry.
                    adCacheMap[adUnitId] = adCache
                }
                // Callers get a read-only view, so units change only by assigning a new map.
                adsConfig.units = Collections.unmodifiableMap(adCacheMap)
            }
        }
        if (activity is MainActivityKt) {
            val kt = activity
            // Release any previous app open manager and create a new one bound to the Application.
            if (kt.cacheAppOpenManager != null) {
                // Released before it is replaced, so the old manager is not left active alongside
                // the new one.
                kt.cacheAppOpenManager!!.release()
                kt.cacheAppOpenManager = null
            }
            // Built on the application context, so the new manager is not bound to this activity.
            kt.cacheAppOpenManager = TorsaTecAppOpenManager(context.applicationContext as Application)
        }
    }
}
