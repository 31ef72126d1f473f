/*
 * When a gender is chosen, stores it in state through a SetGender action and then asks the screen
 * to show the date picker, in that order.
 */
package app.profile

import app.mvi.EffectHandler
import editprofile.EditProfileAction
import editprofile.EditProfileEffect
import editprofile.EditProfileEvent
import editprofile.EditProfileState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class CompleteSideEffect(
    private val stateUpdater: ActionDispatcher<EditProfileState, EditProfileAction>,
    private val eventDispatcher: EffectHandler<EditProfileEffect>,
) : SideEffect<EditProfileEvent.OnGenderSelected> {

    override suspend fun handle(effect: EditProfileEvent.OnGenderSelected) {
        stateUpdater.dispatch(EditProfileAction.SetGender(effect.gender))
        // Sent after the dispatch, so choosing a gender leads straight on to the date picker.
        eventDispatcher.handleEffect(EditProfileEffect.ShowDatePicker)
    }
}
