/*
 * Turns connectivity broadcasts into a Boolean callback. On CONNECTIVITY_ACTION it reads the
 * active network from ConnectivityManager and calls funBlock with true only when one exists and is
 * connected.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectivityReceiver(@JvmField val funBlock: (Boolean) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Intents with any other action are ignored, and funBlock is not called for them.
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            val connectivityManager =
                context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo

            if (activeNetwork != null && activeNetwork.isConnected) {
                funBlock(true)
            } else {
                funBlock(false)
            }
        }
    }
}
