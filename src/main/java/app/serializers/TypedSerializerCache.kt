/*
 * Caches serializers per class and then per list of type arguments, storing each compute outcome,
 * success or failure, as a Result.
 */
package app.serializers

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

class TypedSerializerCache<T>(
        val compute: (KClass<Any>, List<KType>) -> KSerializer<T>
) : TypedSerializerProvider<T> {

    val cache = ConcurrentHashMap<Class<*>, TypedSerializerHolder<T>>()

    override fun serializerFor(key: KClass<Any>, types: List<KType>): Result<KSerializer<T>> {
        val classKey = key.java
        // The outer map only groups by class; the inner key is the types list, matched by list
        // equality.
        val holder = cache.getOrPut(classKey) { TypedSerializerHolder() }
        val typeBasedCache = holder.cache

        // A failed lookup is cached as a failure instead of being thrown
        return typeBasedCache.getOrPut(types) { runCatching { compute(key, types) } }
    }
}
