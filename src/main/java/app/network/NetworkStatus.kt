package app.network

import androidx.lifecycle.t_2

/**
 * As a Kotlin object, every observer reads one app-wide connectivity value.
 */
object NetworkStatus {
    @JvmField
    val connectivityLiveData = t_2<Boolean>()

    @JvmStatic
    fun setConnected(isConnected: Boolean) {
        connectivityLiveData.k(isConnected)
    }
}
