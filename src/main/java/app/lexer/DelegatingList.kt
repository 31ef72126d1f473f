/*
 * A mutable list that forwards each MutableList member to a private ArrayList, plus pop for use as
 * a stack. Iterators and subList come straight from the backing list, so changes made through them
 * show in this list.
 */
package app.lexer

class DelegatingList<E> : MutableList<E> {
    private val items: ArrayList<E> = ArrayList()

    override fun add(index: Int, element: E) = items.add(index, element)
    override fun addAll(index: Int, elements: Collection<E>) = items.addAll(index, elements)
    override fun clear() = items.clear()
    override fun contains(element: E) = items.contains(element)
    override fun containsAll(elements: Collection<E>) = items.containsAll(elements)
    override fun get(index: Int) = items[index]
    override fun indexOf(element: E) = items.indexOf(element)
    override fun isEmpty() = items.isEmpty()
    override fun iterator() = items.iterator()
    override fun lastIndexOf(element: E) = items.lastIndexOf(element)
    override fun listIterator() = items.listIterator()
    override fun removeAt(index: Int) = items.removeAt(index)
    override fun removeAll(elements: Collection<E>) = items.removeAll(elements)
    override fun retainAll(elements: Collection<E>) = items.retainAll(elements)
    override fun set(index: Int, element: E) = items.set(index, element)
    override val size: Int get() = items.size
    override fun subList(fromIndex: Int, toIndex: Int) = items.subList(fromIndex, toIndex)
    override fun add(element: E) = items.add(element)
    override fun addAll(elements: Collection<E>) = items.addAll(elements)
    override fun listIterator(index: Int) = items.listIterator(index)
    override fun remove(element: E) = items.remove(element)

    /**
     * Removes and returns the last element. On an empty list, last() throws NoSuchElementException
     * before removeAt runs, so nothing is removed. For example, with [a, b, c], lastIndex is 2, c
     * is returned and the list becomes [a, b].
     */
    fun pop(): E {
        val lastIndex = items.size - 1
        return last().also { removeAt(lastIndex) }
    }
}
