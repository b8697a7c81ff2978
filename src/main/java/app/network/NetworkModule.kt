/*
 * Holds one provider per network dependency, each a Declarations tagged with an id and wrapped in
 * DoubleCheck, so each object is built on the first get() and reused afterwards. Declarations.get
 * builds by id and pulls its inputs through the module's other providers. Ids 3 (base OkHttp
 * builder) and 4 (logging interceptor) feed 2. Id 2 and 5 (Gson factory) feed the Retrofit
 * instances 1 and 7, which feed the interfaces 0 and 6. Because inputs are resolved only inside
 * get(), some fields can refer to providers declared after them.
 */
package app.network

import android.content.Context
import app.api.ApiInterface
import app.books.BooksApiInterface
import com.google.gson.Gson
import dagger.internal.DoubleCheck
import javax.inject.Provider
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * The app-wide component (made by network.BaseApplication): each provider field resolves its
 * dependency by id through Declarations. The base URLs can be set with the system properties
 * network.product.url and network.books.url (tests point them at a local server).
 */
class NetworkModule(@JvmField val component: Context) {

    @JvmField
    val self: NetworkModule = this

    /**
     * DoubleCheck caches the first result, so this OkHttpClient.Builder is one shared mutable
     * object.
     */
    @JvmField
    var okHttpBaseBuilderProvider: Provider<OkHttpClient.Builder> =
        DoubleCheck.provider(Declarations<OkHttpClient.Builder>(this, 3))

    @JvmField
    var loggingInterceptorProvider: Provider<HttpLoggingInterceptor> =
        DoubleCheck.provider(Declarations<HttpLoggingInterceptor>(this, 4))

    /**
     * Returns that same builder instance with the interceptor added. Because this provider is
     * cached too, the interceptor is added only once.
     */
    @JvmField
    var okHttpBuilderProvider: Provider<OkHttpClient.Builder> =
        DoubleCheck.provider(Declarations<OkHttpClient.Builder>(this, 2))

    @JvmField
    var converterFactoryProvider: Provider<GsonConverterFactory> =
        DoubleCheck.provider(Declarations<GsonConverterFactory>(this, 5))

    @JvmField
    var openFoodFactsRetrofitProvider: Provider<Retrofit> =
        DoubleCheck.provider(Declarations<Retrofit>(this, 1))

    @JvmField
    var apiInterfaceProvider: Provider<ApiInterface> =
        DoubleCheck.provider(Declarations<ApiInterface>(this, 0))

    @JvmField
    var booksRetrofitProvider: Provider<Retrofit> =
        DoubleCheck.provider(Declarations<Retrofit>(this, 7))

    @JvmField
    var booksApiProvider: Provider<BooksApiInterface> =
        DoubleCheck.provider(Declarations<BooksApiInterface>(this, 6))

    @Suppress("UNCHECKED_CAST")
    fun flags(): Set<Boolean> = emptySet()

    // The application has no injected fields.
    fun inject() {}

    // Builds the dependency selected by id
    class Declarations<T>(
        @JvmField val module: NetworkModule,
        @JvmField val id: Int
    ) : Provider<T> {

        /**
         * Each branch casts its object to T unchecked, so the id must match the type the provider
         * was declared with. An unknown id throws AssertionError carrying the id.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T = when (id) {
            0 -> {
                val retrofit = module.openFoodFactsRetrofitProvider.get()
                // retrofit.create produces the interface implementation, and requireNonNull
                // enforces the non-null contract with the given message.
                val api = retrofit.create(ApiInterface::class.java) as ApiInterface
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method") as T
            }
            1 -> {
                val client = module.okHttpBuilderProvider.get()
                val converterFactory = module.converterFactoryProvider.get()
                val builder = Retrofit.Builder()
                // With a default supplied, getProperty returns that default when the property is
                // absent. Retrofit rejects a base URL without a trailing slash, so an override
                // must keep it.
                builder.baseUrl(System.getProperty("network.product.url", "https://world.openfoodfacts.org/api/")!!)
                builder.addConverterFactory(Objects.requireNonNull(converterFactory, "factory == null"))
                // Both Retrofit instances call build() on the same shared builder, giving two
                // separate clients with identical timeouts and logging.
                builder.client(client.build())
                builder.build() as T
            }
            2 -> {
                val okHttpBuilder = module.okHttpBaseBuilderProvider.get()
                val loggingInterceptor = module.loggingInterceptorProvider.get()
                // Mutates the cached base builder in place. This is safe to do once because id 2
                // itself is cached.
                okHttpBuilder.addInterceptor(loggingInterceptor)
                okHttpBuilder as T
            }
            3 -> {
                // Five-second timeouts
                val okHttpBuilder = OkHttpClient.Builder()
                okHttpBuilder.connectTimeout(5L, TimeUnit.SECONDS)
                okHttpBuilder.readTimeout(5L, TimeUnit.SECONDS)
                okHttpBuilder.writeTimeout(5L, TimeUnit.SECONDS)
                okHttpBuilder as T
            }
            4 -> {
                val loggingInterceptor = HttpLoggingInterceptor()
                // BODY logs headers plus full request and response bodies.
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                loggingInterceptor as T
            }
            5 -> GsonConverterFactory.create(Gson()) as T
            6 -> {
                val retrofit = module.booksRetrofitProvider.get()
                val api = retrofit.create(BooksApiInterface::class.java) as BooksApiInterface
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method") as T
            }
            7 -> {
                val client = module.okHttpBuilderProvider.get()
                val converterFactory = module.converterFactoryProvider.get()
                val builder = Retrofit.Builder()
                // Uses the same client setup as id 1, differing only in the base URL and its
                // property name.
                builder.baseUrl(System.getProperty("network.books.url", "https://www.googleapis.com/books/")!!)
                builder.addConverterFactory(Objects.requireNonNull(converterFactory, "factory == null"))
                builder.client(client.build())
                builder.build() as T
            }
            else -> throw AssertionError(id)
        }
    }
}
