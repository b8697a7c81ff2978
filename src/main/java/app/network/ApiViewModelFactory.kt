/*
 * Supplies the view models of the two look-up APIs. Each create call takes the network module from
 * the application's generated component, matches the requested class, and wraps a repository
 * around the service its provider returns.
 */
package app.network

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.GeneratedComponentOwner
import books.BooksRepository
import com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiViewModel
import com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.BooksApiViewModel
import network.ApiRepository

/**
 * Builds the look-up view models (the role of Hilt's view-model factory) over the services of the
 * application's NetworkModule.
 */
class ApiViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    /**
     * The unchecked cast to T holds because each branch builds only the class it matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This throws ClassCastException if the application is not a GeneratedComponentOwner or
        // its component is not a NetworkModule.
        val module = (application as GeneratedComponentOwner).generatedComponent() as NetworkModule
        return when {
            modelClass.isAssignableFrom(ApiViewModel::class.java) ->
                ApiViewModel(ApiRepository(module.apiInterfaceProvider.get()), application)
            modelClass.isAssignableFrom(BooksApiViewModel::class.java) ->
                BooksApiViewModel(BooksRepository(module.booksApiProvider.get()), application)
            else -> throw IllegalArgumentException("Unknown view model " + modelClass.name)
        } as T
    }
}
