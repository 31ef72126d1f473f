/*
 * Stores the date picked in the birth-date chooser by dispatching SetDateOfBirth with it; this is
 * the only step, with no check and no effect here.
 */
package app.profile

import editprofile.EditProfileAction
import editprofile.EditProfileEvent
import editprofile.EditProfileState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class ShowMessageSideEffect(
    private val stateUpdater: ActionDispatcher<EditProfileState, EditProfileAction>
) : SideEffect<EditProfileEvent.OnDayOfBirthChanged> {

    override suspend fun handle(effect: EditProfileEvent.OnDayOfBirthChanged) {
        stateUpdater.dispatch(EditProfileAction.SetDateOfBirth(effect.chosenDate))
    }
}
