/*
 * Starts ISBN book lookups: searchByIsbn builds the query and enqueues the call, and a
 * BooksResponseCallback holding the repository handles the reply; bookResults exposes the
 * repository's results.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import books.BooksRepository
import books.BooksResponseCallback

class BooksApiViewModel(private val repository: BooksRepository,application: Application) :
    AndroidViewModel(application) {
    val bookResults = repository.bookResults
    fun searchByIsbn(rawValue: String) {
        // A raw value of 9780306406157 becomes the query isbn:9780306406157.
        val query = "isbn:$rawValue"
        Log.d("asdasdsadzxc", "onResponse: $query")
        repository.booksApi.getBooks(query).enqueue(BooksResponseCallback(repository))
    }

}
