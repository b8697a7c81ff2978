/*
 * Caches one serializer per Java class, calling compute only on a miss.
 */
package app.serializers

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

class SerializerCache<T>(
        val compute: (KClass<*>) -> KSerializer<T>
) : SerializerProvider<T> {

    val cache = ConcurrentHashMap<Class<*>, SerializerHolder<T>>()

    override fun serializerFor(key: KClass<Any>): KSerializer<T> {
        val classKey = key.java
        // Concurrent misses may each run compute, but every caller gets the holder that was stored
        // first.
        return cache.getOrPut(classKey) { SerializerHolder(compute(key)) }.serializer
    }
}
