/*
 * Holds one nullable value in memory: get() returns the field that set() and clear() write at
 * once, while the state flow copy is updated later on a Default-dispatcher coroutine.
 */
package app.data2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timer.ValueHolder

class MemoryCache<T> : ValueHolder<T?> {
    private var value: T? = null
    private val stateFlow = MutableStateFlow(value)
    private val scope = CoroutineScope(Dispatchers.Default)

    override fun set(value: T?) {
        this.value = value
        scope.launch {
            stateFlow.value = value
        }
    }

    override fun clear() {
        this.value = null
        scope.launch {
            stateFlow.value = null
        }
    }

    override fun get(): T? = value
}
