/*
 * Exposes the repository's results and starts an asynchronous lookup of a scanned raw value, with
 * the response handled by an ApiResponseCallback built on the same repository.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import network.ApiRepository
import network.ApiResponseCallback

class ApiViewModel(val repository: ApiRepository, application: Application) : AndroidViewModel(application) {

     val results = repository.results

    fun fetchResult(rawValue: String) = repository.apiService.getResult(rawValue).enqueue(ApiResponseCallback(repository))

}
