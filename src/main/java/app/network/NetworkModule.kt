package app.network

import app.api.ApiInterface
import app.books.BooksApiInterface
import hh.c0_2
import java.util.Objects

/**
 * Each provider field resolves its dependency by id through Declarations.
 */
class NetworkModule(@JvmField val component: ze.a_2) : ApplicationComponent() {

    @JvmField
    val self: NetworkModule = this

    /**
     * Declarations reads these fields only inside get(), so the declaration order of the fields
     * does not matter.
     */
    @JvmField
    var okHttpBaseBuilderProvider: sf.a_2<c0_2.a_2> =
        cf.a_2.a(Declarations<c0_2.a_2>(this, 3))

    @JvmField
    var loggingInterceptorProvider: sf.a_2<uh.a_2> =
        cf.a_2.a(Declarations<uh.a_2>(this, 4))

    @JvmField
    var okHttpBuilderProvider: sf.a_2<c0_2.a_2> =
        cf.a_2.a(Declarations<c0_2.a_2>(this, 2))

    @JvmField
    var converterFactoryProvider: sf.a_2<hi.a_2> =
        cf.a_2.a(Declarations<hi.a_2>(this, 5))

    @JvmField
    var openFoodFactsRetrofitProvider: sf.a_2<gi.z_2> =
        cf.a_2.a(Declarations<gi.z_2>(this, 1))

    @JvmField
    var apiInterfaceProvider: sf.a_2<ApiInterface> =
        cf.a_2.a(Declarations<ApiInterface>(this, 0))

    @JvmField
    var booksRetrofitProvider: sf.a_2<gi.z_2> =
        cf.a_2.a(Declarations<gi.z_2>(this, 7))

    @JvmField
    var booksApiProvider: sf.a_2<BooksApiInterface> =
        cf.a_2.a(Declarations<BooksApiInterface>(this, 6))

    @Suppress("UNCHECKED_CAST")
    override fun flags(): Set<Boolean> = x8.j_2.l as Set<Boolean>

    override fun inject() {}

    override fun componentBuilder(): xe.b_2 = ComponentBuilder(self)

    // Builds the dependency selected by id
    class Declarations<T>(
        @JvmField val module: NetworkModule,
        @JvmField val id: Int
    ) : sf.a_2<T> {

        // Dependency chain by id: 0 needs 1, 1 needs 2 and 5, 2 needs 3 and 4, 6 needs 7, and 7
        // needs 2 and 5.
        @Suppress("UNCHECKED_CAST")
        override fun get(): T = when (id) {
            0 -> {
                val retrofit = module.openFoodFactsRetrofitProvider.get()
                val api = retrofit.b(ApiInterface::class.java) as ApiInterface
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method") as T
            }
            1 -> {
                val client = module.okHttpBuilderProvider.get()
                val converterFactory = module.converterFactoryProvider.get()
                val builder = gi.z_2.b_2()
                // The trailing slash makes relative endpoint paths resolve under /api/ instead of
                // replacing the last path segment.
                builder.a("https://world.openfoodfacts.org/api/")
                builder.d.add(Objects.requireNonNull(converterFactory, "factory == null"))
                builder.b = c0_2(client)
                builder.b() as T
            }
            2 -> {
                val okHttpBuilder = module.okHttpBaseBuilderProvider.get()
                val loggingInterceptor = module.loggingInterceptorProvider.get()
                // Both Retrofit builds (ids 1 and 7) take their client from this builder, so this
                // logging interceptor applies to both APIs.
                okHttpBuilder.a(loggingInterceptor)
                okHttpBuilder as T
            }
            3 -> {
                // Five-second timeouts
                val okHttpBuilder = c0_2.a_2()
                okHttpBuilder.t = ih.d_2.b(5L)
                okHttpBuilder.u = ih.d_2.b(5L)
                okHttpBuilder.v = ih.d_2.b(5L)
                okHttpBuilder as T
            }
            4 -> {
                val loggingInterceptor = uh.a_2()
                loggingInterceptor.b = uh.a_2.a_3.BODY
                loggingInterceptor as T
            }
            5 -> hi.a_2(fb.h_2()) as T
            6 -> {
                val retrofit = module.booksRetrofitProvider.get()
                val api = retrofit.b(BooksApiInterface::class.java) as BooksApiInterface
                Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method") as T
            }
            7 -> {
                val client = module.okHttpBuilderProvider.get()
                val converterFactory = module.converterFactoryProvider.get()
                val builder = gi.z_2.b_2()
                // Shares the client builder and converter factory with id 1; only the base URL
                // differs.
                builder.a("https://www.googleapis.com/books/")
                builder.d.add(Objects.requireNonNull(converterFactory, "factory == null"))
                builder.b = c0_2(client)
                builder.b() as T
            }
            else -> throw AssertionError(id)
        }
    }
}
