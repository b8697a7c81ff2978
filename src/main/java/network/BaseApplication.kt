package network

import android.app.Application
import app.di.GeneratedComponentOwner
import app.network.NetworkModule

/**
 * Base of the application class (the role of Hilt's generated application base): the app-wide
 * component, NetworkModule with the Retrofit clients, is made on first use, and the application is
 * injected when it is created.
 */
open class BaseApplication : Application(), GeneratedComponentOwner {
    private val component: NetworkModule by lazy { NetworkModule(this) }

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        component.inject()
        super.onCreate()
    }
}
