/*
 * Decides what a cancel action does on the upload screen, reading the current state and emitting
 * an exit effect.
 */
package app.di8

import app.upload.UploadAction
import app.upload.UploadEffect
import app.upload.UploadVideoState
import eventing.EventDispatcher
import eventing.StateObservable
import udf.composite.SideEffect
import us.calrivo.ui.entity.button.ButtonState

class SubmitActionHandler(
    val eventDispatcher: EventDispatcher<UploadEffect>,
    val stateObservable: StateObservable<UploadVideoState>,
) : SideEffect<UploadAction.Cancel> {

    override suspend fun handle(action: UploadAction.Cancel) {
        val currentState = stateObservable.getState()
        // Cancel is ignored unless the upload button is active, for instance while it shows
        // loading.
        if (currentState.uploadButtonState != ButtonState.ACTIVE) return
        // A typed description is kept unless the user confirms leaving; a blank one leaves at once.
        val uploadEffect = if (!currentState.descriptionState.text.isBlank()) {
            UploadEffect.OpenExitAlert
        } else {
            UploadEffect.Exit
        }
        eventDispatcher.handleEffect(uploadEffect)
    }

}
