/*
 * Integer StateFlow over a buffered shared flow; value reads the newest buffer slot under the
 * flow's lock, and addToValue adds a delta.
 */
package app.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.StateFlow

class IntStateFlow(
    replay: Int,
    bufferCapacity: Int,
    onBufferOverflow: BufferOverflow
) : BufferedSharedFlow<Int>(
    replay = replay,
    bufferCapacity = bufferCapacity,
    onBufferOverflow = onBufferOverflow
), StateFlow<Int> {
    override val value: Int
        get() = synchronized(this) {
            // The index reduces to (head + bufferSize - 1) masked by size - 1, which wraps
            // correctly only for a power-of-two size: head 5, bufferSize 3 and size 8 give slot 7.
            val currentBuffer = buffer!!
            (currentBuffer[(replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt() and (currentBuffer.size - 1)] as Number).toInt()
        }

    fun addToValue(int: Int) {
        synchronized(this) {
            val currentBuffer = buffer!!
            val currentValue: Int =
                (currentBuffer[(replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt() and (currentBuffer.size - 1)] as Number).toInt()
            setValue(currentValue + int)
        }
    }
}
