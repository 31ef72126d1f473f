/*
 * Holds the capture store and, when opened with a video URI, sends that URI once to the store as a
 * gallery selection.
 */
package app.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.capture.state.VideoCaptureState2
import app.store.JetpackStatefulStore

class VideoCaptureViewModel(
    store: JetpackStatefulStore<VideoCaptureEvent, VideoCaptureState2, VideoCaptureIntent>,
    initialVideoUri: String?
) : ViewModel() {

    val store: JetpackStatefulStore<VideoCaptureEvent, VideoCaptureState2, VideoCaptureIntent> = store

    init {
        // A null URI sends nothing, so the store keeps its initial state.
        if (initialVideoUri != null) {
            store.getSendAction(viewModelScope).invoke(
                VideoCaptureEvent.VideoFromGallerySelected(initialVideoUri)
            )
        }
    }
}
