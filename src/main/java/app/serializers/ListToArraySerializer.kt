/*
 * Adapts an array of a runtime-known element class to a list-backed collection serializer:
 * encoding reads the array's size and iterator, while decoding appends elements to an ArrayList
 * through insert and converts it back to an array in toResult.
 */
package app.serializers

import java.lang.reflect.Array as ReflectArray
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Serializes an array of [ElementKlass], collecting the elements into an [ArrayList] while decoding.
 */
class ListToArraySerializer<ElementKlass : Any, Element : ElementKlass>(
        val kClass: KClass<ElementKlass>,
        eSerializer: KSerializer<Element>
) : CollectionLikeSerializer<Element, Array<out ElementKlass>, MutableList<Element>>(eSerializer) {

    val elementDescriptor = ElementListDescriptor(eSerializer.descriptor)

    override fun builderSize(collection: Any): Int {
        return (collection as ArrayList<Element>).size
    }

    override val descriptor: SerialDescriptor
        get() = elementDescriptor

    override fun collectionIterator(collection: Any): Iterator<Element> = ((collection as Array<out ElementKlass?>).iterator() as Iterator<Element>)

    override fun collectionSize(collection: Any): Int {
        return (collection as Array<out ElementKlass>).size
    }

    override fun builder(): Any = ArrayList<Element>()

    /**
     * Uses add at an index, so indices must stay within 0..size; decoding in order 0, 1, 2 simply
     * appends.
     */
    override fun insert(builder: Any, index: Int, element: ElementKlass) {
        (builder as ArrayList<Element>).add(index, element as Element)
    }

    override fun toResult(builder: Any): Any {
        val list = builder as ArrayList<Element>
        // newInstance builds an array whose runtime component type is kClass.java, e.g. String[3]
        // for three strings, so toArray fills it in place instead of returning Object[].
        val array = ReflectArray.newInstance(kClass.java, list.size) as Array<ElementKlass>
        return list.toArray(array)
    }

    override fun toBuilder(collection: Any): Any {
        val array = collection as Array<out ElementKlass>
        return array.toMutableList()
    }
}
