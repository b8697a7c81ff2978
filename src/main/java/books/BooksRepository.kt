package books

import androidx.lifecycle.MutableLiveData
import app.books.BooksApiInterface
import com.dravofen.qrcodereader.barcodescanner.qrscanner.booksApiCalling.apiModel.BooksApiModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Book look-up: the Retrofit service and the last answer (null when the call failed). */
class BooksRepository(val booksApi: BooksApiInterface) {
    val bookResults = MutableLiveData<BooksApiModel?>()
}

/** Posts the book look-up's answer into the repository's bookResults. */
class BooksResponseCallback(private val repository: BooksRepository) : Callback<BooksApiModel> {
    override fun onResponse(call: Call<BooksApiModel>, response: Response<BooksApiModel>) {
        repository.bookResults.postValue(response.body())
    }

    override fun onFailure(call: Call<BooksApiModel>, t: Throwable) {
        repository.bookResults.postValue(null)
    }
}
