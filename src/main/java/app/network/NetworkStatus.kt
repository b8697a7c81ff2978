/*
 * Process-wide holder whose LiveData receives connectivity values through postValue, so
 * setConnected can be called from any thread.
 */
package app.network

import androidx.lifecycle.MutableLiveData

object NetworkStatus {
    @JvmField
    val connectivityLiveData = MutableLiveData<Boolean>()

    @JvmStatic
    fun setConnected(isConnected: Boolean) {
        connectivityLiveData.postValue(isConnected)
    }
}
