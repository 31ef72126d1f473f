/*
 * Walks a PersistentSet's chain from its first element by following each element's next link.
 */
package app.collections.persistent

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal class PersistentSetIterator<E>(
  private var nextElement: Any?,
  private val map: Map<E, Links>,
) : Iterator<E> {
  private var index = 0

  /**
   * The end is found by counting visited elements against map.size, not by reaching a Marker.Empty
   * link.
   */
  override fun hasNext(): Boolean = index < map.size

  override fun next(): E {
    if (!hasNext()) {
      throw NoSuchElementException()
    }
    val current = nextElement
    index++
    val links =
      map[current]
        ?: throw ConcurrentModificationException(
          "Hash code of an element ($current) has changed after it was added to the persistent set."
        )
    nextElement = links.next
    @Suppress("UNCHECKED_CAST")
    return current as E
  }
}
