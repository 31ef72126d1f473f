/*
 * Forwards each change of the unsubscribe checkbox to the state store as an action carrying the
 * new checked flag.
 */
package auth.sideeffect

import auth.screen.MethodSelectionAction
import auth.screen.MethodSelectionState
import auth.screen.UnsubscribeCheckedChanged
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class ScreenStateUpdateSideEffect(
    private val stateUpdater: ActionDispatcher<MethodSelectionState, MethodSelectionAction>,
) : SideEffect<UnsubscribeCheckedChanged> {

    override suspend fun handle(action: UnsubscribeCheckedChanged) {
        stateUpdater.dispatch(
            MethodSelectionAction.UnsubscribeCheckedChangedAction(
                action.checked
            )
        )
    }

}
