/*
 * Keeps an insertion-ordered set on top of a persistent hash map. Each element maps to a Links
 * value holding its previous and next neighbour, and the set also stores its first and last
 * element. add and remove never change the receiver; they return a new set built on the updated
 * map. Iteration starts at firstElement and follows the next links.
 */
package app.collections.persistent

import app.collections.hashmap.PersistentHashMap
import app.collections.immutable.ImmutableSet
import app.collections.internal.Marker

internal class PersistentSet<E>
private constructor(
  private val firstElement: Any?,
  private val lastElement: Any?,
  private val map: PersistentHashMap<E, Links>,
) : AbstractSet<E>(), ImmutableSet<E> {

  override fun add(element: E): PersistentSet<E> {
    val map = map

    // Re-adding an element returns the same instance, so its position in the order stays where it
    // was first added.
    if (map.containsKey(element)) {
      return this
    }

    return if (isEmpty()) {
      val updatedMap = map.put(element, Links())
      PersistentSet(element, element, updatedMap)
    } else {
      // Appends after the current last element. For example, with [a, b], adding c rewrites b's
      // links to (a, c) and stores c with (b, Marker.Empty).
      @Suppress("UNCHECKED_CAST")
      val lastElement = lastElement as E
      // While the set is non-empty, lastElement is always a key of the map, so the lookup cannot
      // be null.
      val links = map[lastElement]!!
      val updatedMap =
        map.put(lastElement, Links(links.previous, element)).put(element, Links(lastElement, Marker.Empty))
      PersistentSet(firstElement, element, updatedMap)
    }
  }

  override fun remove(element: E): PersistentSet<E> {
    var map = map

    // An element that is not present leaves the set unchanged and returns this.
    val links = map[element]
    if (links === null) {
      return this
    }

    map = map.remove(element)
    @Suppress("UNCHECKED_CAST")
    val previous = links.previous as E
    val hasPrevious = previous !== Marker.Empty
    @Suppress("UNCHECKED_CAST")
    val next = links.next as E
    val hasNext = next !== Marker.Empty

    // Joins the neighbours around the removed element. For example, removing b from [a, b, c]
    // points a's next to c and c's previous to a.
    if (hasPrevious) {
      val previousLinks = map[previous]!!
      map = map.put(previous, Links(previousLinks.previous, next))
    }

    if (hasNext) {
      val nextLinks = map[next]!!
      map = map.put(next, Links(previous, nextLinks.next))
    }

    // With no previous neighbour the removed element was first, so its next becomes the new first
    // element; the last element is updated the same way.
    val firstElement = if (hasPrevious) firstElement else next
    val lastElement = if (hasNext) lastElement else previous

    return PersistentSet(firstElement, lastElement, map)
  }

  override fun contains(element: E): Boolean = map.containsKey(element)

  override val size: Int
    get() = map.size

  override fun iterator(): PersistentSetIterator<E> = PersistentSetIterator(firstElement, map)

  companion object {
    @Suppress("UNCHECKED_CAST")
    val EMPTY: PersistentSet<*> = PersistentSet(Marker.Empty, Marker.Empty, PersistentHashMap.EMPTY)
  }
}
