/*
 * Holds a single value; update applies its function only when get returns non-null.
 */
package timer

interface ValueHolder<T> {
    fun set(value: T)
    fun update(update: (T) -> T) {
        get()?.let { item ->
            set(update.invoke(item))
        }
    }
    fun clear()
    fun get(): T
}
