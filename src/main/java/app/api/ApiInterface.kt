package app.api

import com.dravofen.qrcodereader.barcodescanner.qrscanner.apiCalling.ApiModel.BaseProduct
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** Product database look-up by barcode (base URL: NetworkModule). */
interface ApiInterface {
    @GET("v0/product/{barcode}.json")
    fun getResult(@Path("barcode") barcode: String): Call<BaseProduct>
}
