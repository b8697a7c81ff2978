package network

import androidx.lifecycle.MutableLiveData
import app.api.ApiInterface
import com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiModel.BaseProduct
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Product look-up: the Retrofit service and the last answer (null when the call failed). */
class ApiRepository(val apiService: ApiInterface) {
    val results = MutableLiveData<BaseProduct?>()
}

/** Posts the product look-up's answer into the repository's results. */
class ApiResponseCallback(private val repository: ApiRepository) : Callback<BaseProduct> {
    override fun onResponse(call: Call<BaseProduct>, response: Response<BaseProduct>) {
        repository.results.postValue(response.body())
    }

    override fun onFailure(call: Call<BaseProduct>, t: Throwable) {
        repository.results.postValue(null)
    }
}
