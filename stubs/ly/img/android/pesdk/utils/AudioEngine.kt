// Stand-in for the editor SDK's lazy value holder (imported as ly.img.android.pesdk.utils.AudioEngine),
// not served here: computes its value on the first get() unless set() gave one before.
package ly.img.android.pesdk.utils

class AudioEngine<T> private constructor(private val initializer: () -> T) {
    private var hasValue = false
    private var value: T? = null

    @Synchronized
    fun get(): T {
        if (!hasValue) set(initializer())
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    @Synchronized
    fun set(value: T) {
        this.value = value
        hasValue = true
    }

    /** The value if one was computed or set, else null; computes nothing. */
    @Synchronized
    fun peek(): T? = if (hasValue) value else null

    companion object {
        @JvmStatic
        fun <T> create(initializer: () -> T): AudioEngine<T> = AudioEngine(initializer)
    }
}
