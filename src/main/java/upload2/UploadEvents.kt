package upload2

import fc.j_2
import gc.c_2
import upload.UploadEvent

class UploadEvents {
    // Event channel and the flow that reads from it
    val events = j_2.a<UploadEvent>(-1, 6, null)
    val readonlyEvents = c_2(events)
    /**
     * This suspends through the channel call, so callers must run in a coroutine.
     */
    suspend fun emit(event: UploadEvent) = events.a(event)
}
