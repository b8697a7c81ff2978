package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's one remote-config access point: values of Firebase Remote Config by key
 * (defaults in res/xml/firebase_config.xml).
 */
class RemoteConfig private constructor(private val firebaseConfig: FirebaseRemoteConfig) {

    fun getBoolean(key: String): Boolean = firebaseConfig.getBoolean(key)

    fun getLong(key: String): Long = firebaseConfig.getLong(key)

    companion object {
        @Volatile
        private var instance: RemoteConfig? = null

        @JvmStatic
        fun getInstance(): RemoteConfig = instance ?: synchronized(this) {
            instance ?: RemoteConfig(FirebaseRemoteConfig.getInstance()).also { instance = it }
        }

        @JvmStatic
        fun get(): RemoteConfig = getInstance()
    }
}
