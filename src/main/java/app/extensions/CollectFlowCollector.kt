/*
 * Flow collector that passes each emitted value to a plain callback.
 */
package app.extensions

import kotlinx.coroutines.flow.FlowCollector

class CollectFlowCollector<T>(private val action: (T) -> Unit) : FlowCollector<T>{
    override suspend fun emit(value: T) = action(value)
}
