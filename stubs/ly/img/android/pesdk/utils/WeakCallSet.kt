// Stand-in for the editor SDK's WeakCallSet (ly.img.android.pesdk.utils), not served here: a set of
// callbacks held by weak references, so registering one does not keep its owner alive.
package ly.img.android.pesdk.utils

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

open class WeakCallSet<T : Any> {
    private val refs = CopyOnWriteArrayList<WeakReference<T>>()

    fun addCallback(callback: T) = insertCallback(callback, false)

    fun addWeak(callback: T, allowDuplicates: Boolean) = insertCallback(callback, allowDuplicates)

    /** Adds [callback]; unless [allowDuplicates], one already in the set is not added again. */
    fun insertCallback(callback: T, allowDuplicates: Boolean) {
        refs.removeAll { it.get() == null }
        if (allowDuplicates || refs.none { it.get() === callback }) refs.add(WeakReference(callback))
    }

    fun remove(callback: T) {
        refs.removeAll { it.get() == null || it.get() === callback }
    }

    /** [insertCallback] under its short name. */
    fun a(callback: T, allowDuplicates: Boolean) = insertCallback(callback, allowDuplicates)

    /** Removes every callback. */
    fun clear() = refs.clear()

    private var snapshot: List<T> = emptyList()

    /** Starts a walk by index over the callbacks alive now; false when there are none (then no [endWalk] is needed). */
    fun startWalk(): Boolean {
        snapshot = refs.mapNotNull { it.get() }
        return snapshot.isNotEmpty()
    }

    /** The callback at [index] of the walk started by [startWalk], or null past its end. */
    fun callbackAt(index: Int): T? = snapshot.getOrNull(index)

    /** Ends the walk started by [startWalk]. */
    fun endWalk() {
        snapshot = emptyList()
    }

    /** Calls [action] for each callback still alive, in the order they were added. */
    fun forEach(action: (T) -> Unit) {
        refs.forEach { ref -> ref.get()?.let(action) }
    }
}
