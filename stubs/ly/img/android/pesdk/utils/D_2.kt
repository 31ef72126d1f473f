// Stand-in for the editor SDK's short-named queue (ly.img.android.pesdk.utils), not served here: a
// thread-safe first-in first-out queue whose head value can be read without taking it.
package ly.img.android.pesdk.utils

class D_2<T> {
    /** Holds the value at the head of the queue in [b] (null when the queue is empty). */
    class Head<T> {
        @Volatile
        @JvmField
        var b: T? = null
    }

    @JvmField
    val d = Head<T>()

    private val items = ArrayDeque<T>()

    /** Takes the head of the queue; null when it is empty. */
    fun a(): T? = synchronized(items) {
        val first = items.removeFirstOrNull()
        d.b = items.firstOrNull()
        first
    }

    /** Appends [item] at the end of the queue. */
    fun b(item: T) {
        synchronized(items) {
            items.addLast(item)
            d.b = items.first()
        }
    }
}
