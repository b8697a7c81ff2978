/*
 * Builds view models for a ViewModelProvider and hands each one the shared SearchRepository.
 */
package app.data.repository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RepositoryViewModelFactory (private var repository: SearchRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for HistoryViewModel or any of its supertypes.
        if (modelClass.isAssignableFrom(HistoryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return HistoryViewModel(repository) as T
        }
        // Every other class ends here, so a new view model needs its own branch above.
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
