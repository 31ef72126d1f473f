// Stand-in for the editor SDK's queue (ly.img.android.pesdk.utils), not served here: a
// thread-safe first-in first-out queue whose head value can be read without taking it.
package ly.img.android.pesdk.utils

class SynchronizedQueue<T> {
    /** Holds the value at the head of the queue in [value] (null when the queue is empty). */
    class Head<T> {
        @Volatile
        @JvmField
        var value: T? = null
    }

    @JvmField
    val head = Head<T>()

    private val items = ArrayDeque<T>()

    /** Takes the head of the queue; null when it is empty. */
    fun poll(): T? = synchronized(items) {
        val first = items.removeFirstOrNull()
        head.value = items.firstOrNull()
        first
    }

    /** Appends [item] at the end of the queue. */
    fun add(item: T) {
        synchronized(items) {
            items.addLast(item)
            head.value = items.first()
        }
    }
}
