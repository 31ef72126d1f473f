/*
 * On Initialize, hands the event's editProfileEntityUi to the state as an Initialize action, so
 * the state is filled from it; no effect is sent.
 */
package app.profile

import editprofile.EditProfileAction
import editprofile.EditProfileEvent
import editprofile.EditProfileState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class ShowErrorSideEffect(
    private val stateUpdater: ActionDispatcher<EditProfileState, EditProfileAction>
) : SideEffect<EditProfileEvent.Initialize> {
    override suspend fun handle(effect: EditProfileEvent.Initialize) {
        stateUpdater.dispatch(EditProfileAction.Initialize(effect.editProfileEntityUi))
    }
}
