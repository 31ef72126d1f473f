/*
 * FlowCollector that sends each emitted value into a SendChannel, suspending as send does.
 */
package app.flow

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

class FlowEmitter<T>(val emitter: SendChannel<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        emitter.send(value)
    }
}
