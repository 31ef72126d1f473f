package upload2

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import upload.UploadEvent

class UploadEvents {
    // Event channel and the flow that reads from it
    val events = Channel<UploadEvent>(Channel.CONFLATED)
    val readonlyEvents = events.receiveAsFlow()
    /**
     * This suspends through the channel call, so callers must run in a coroutine.
     */
    suspend fun emit(event: UploadEvent) = events.send(event)
}
