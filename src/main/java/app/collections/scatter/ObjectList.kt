/*
 * Keeps elements in order in the array inherited from ObjectListBase. The array grows by half when
 * full, and removal shifts later elements down to close the gap.
 */
package app.collections.scatter

import items.RemovableItem

/**
 * ObjectList stores elements in a backing array that grows when it is full.
 */
public class ObjectList<E>(
    initialCapacity: Int = 16,
) : ObjectListBase<E>() {
    init {
        this.elements = if (initialCapacity == 0) {
            EmptyObjectArray
        } else {
            arrayOfNulls<Any>(initialCapacity)
        }
    }

    /**
     * Adds [element] to this list.
     */
    public fun add(element: E) {
        val target = size + 1
        if (elements.size < target) {
            // Grows by half: a full array of 16 becomes 24, while an empty one becomes 1 because
            // target is larger.
            elements = elements.copyOf(maxOf(target, elements.size * 3 / 2))
        }
        elements[size] = element
        size += 1
    }

    fun removeItem(item: RemovableItem) {
        val _index = indexOf(item as E)
        if (_index < 0) return
        if (_index in 0 until size) {
            val content = elements
            if (_index != size - 1) {
                // Shifts the elements after _index one place left, over the removed one.
                content.copyInto(content, _index, _index + 1, size)
            }
            size -= 1
            content[size] = null
            return
        }
        throw IndexOutOfBoundsException("Index $_index must be in 0..${size - 1}")
    }
}
