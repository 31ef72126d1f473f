package app.cards

import kotlin.jvm.internal.Lambda

/**
 * Computes the lazy list key of the item at the given index.
 */
class IndexedItemMapper(
    @JvmField val mapper: (Int?, Any?) -> Any,
    @JvmField val items: List<*>
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * index must lie within items. The key is whatever mapper returns for the boxed index and the
     * item.
     */
    override fun invoke(o: Any?): Any? {
        val index = (o as Number).toInt()
        val boxedIndex: Int? = index
        val item = items[index]
        return mapper.invoke(boxedIndex, item)
    }
}
