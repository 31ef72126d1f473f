/*
 * Contract for pooled objects linked into a singly chained recycle list.
 */
package app.pool

interface Pooled {
    fun recycle2()
    fun setNext(next: Pooled?)
    fun getNext(): Pooled?
    fun clearState()
}
