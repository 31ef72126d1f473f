/*
 * Turns a Next tap into a Back action on the screen state; no effect is sent and the event's
 * fields are not read.
 */
package app.profile

import editprofile.EditProfileAction
import editprofile.EditProfileEvent
import editprofile.EditProfileState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class DismissDialogSideEffect(
    private val stateUpdater: ActionDispatcher<EditProfileState, EditProfileAction>
) : SideEffect<EditProfileEvent.OnNextClicked> {

    override suspend fun handle(effect: EditProfileEvent.OnNextClicked) {
        stateUpdater.dispatch(EditProfileAction.Back)
    }
}
