package app.profile

import editprofile.EditProfileAction
import editprofile.EditProfileEffect
import editprofile.EditProfileEntityUi
import editprofile.EditProfileEvent
import editprofile.EditProfileState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

internal class UnchangedProfileHandler(
    private val stateUpdater: ActionDispatcher<EditProfileState, EditProfileAction>,
    private val eventDispatcher: EffectHandler<EditProfileEffect>,
    private val stateObservable: StateHolder<EditProfileState>
) : SideEffect<EditProfileEvent.OnBioClicked> {

    override suspend fun handle(action: EditProfileEvent.OnBioClicked) {
        val state = stateObservable.getState()
        // Equality with the saved snapshot decides whether anything was edited, so it relies on
        // EditProfileEntityUi equality covering every editable field.
        val entity = EditProfileEntityUi(state)
        // Nothing was edited: leave the screen directly
        if (state.savedEditProfileEntityUi == entity) {
            eventDispatcher.handleEffect(EditProfileEffect.NavigateBack)
        } else {
            // With edits pending, the user is asked before leaving instead of losing changes
            // silently.
            stateUpdater.dispatch(EditProfileAction.Back)
        }
    }

}
