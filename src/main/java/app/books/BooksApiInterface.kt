package app.books

import com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel.BooksApiModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Google Books volume search, e.g. q = "isbn:9780..." (base URL: NetworkModule). */
interface BooksApiInterface {
    @GET("v1/volumes")
    fun getBooks(@Query("q") query: String): Call<BooksApiModel>
}
