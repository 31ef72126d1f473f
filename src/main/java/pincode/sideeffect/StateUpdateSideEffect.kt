/*
 * Turns the screen's initialization event into one Initialize action. That action carries the
 * event's first PIN, its external-flow flag and its edit-mode flag, so each screen start sets
 * those values in state through the dispatcher.
 */
package pincode.sideeffect

import app.pin.PinAction
import app.pin.PinEntryEvent
import app.pin.DorsaVoCodeState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class StateUpdateSideEffect(
    private val stateUpdater: ActionDispatcher<DorsaVoCodeState, PinAction>
) : SideEffect<PinEntryEvent.InitializeScreen> {

    override suspend fun handle(event: PinEntryEvent.InitializeScreen) {
        stateUpdater.dispatch(
            PinAction.Initialize(
                firstPin = event.firstPin,
                isExternalFlow = event.isExternalFlow,
                editMode = event.editMode
            )
        )
    }
}
