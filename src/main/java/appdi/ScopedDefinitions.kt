package appdi

import editprofile.ScreenTrack
import app.mvi.StateHolder
import app.email.EmailReducer
import app.store.ObservableState
import editprofile.EditProfileEntityUi
import editprofile.EditProfileState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import us.calrivo.edit.profile.domain.entity.ProfileText
import us.calrivo.entity.Gender
import us.calrivo.ui.entity.button.ButtonState

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 9: the edit-profile state holder, starting from an empty form that the view model's Initialize fills
 * (app.myprofile.LambdaDispatcher, id 1); 29: the add-email reducer as the Function2 its state updater applies (id 8).
 */
class ScopedDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        9 -> ObservableState(
            EditProfileState(
                EditProfileEntityUi("", "", "", Gender.UNSELECTED, null, null), "", Gender.UNSELECTED, null,
                ButtonState.ACTIVE, false,
                // Name up to 50 characters, a required user name up to 25, a bio up to 150.
                EditProfileState.ProfileFieldState(maxChars = 50, type = ProfileText.Name),
                EditProfileState.ProfileFieldState(maxChars = 25, isRequired = true, type = ProfileText.UserName),
                EditProfileState.ProfileFieldState(maxChars = 150, type = ProfileText.Bio),
                emptyList(), "MyProfile_Edit",
            )
        )
        // The edit-profile side effects' tracker, reporting under the state's screen name (id 1).
        10 -> ScreenTrack(scope.get(), scope.get<StateHolder<EditProfileState>>().state.screenName)
        29 -> scope.get<EmailReducer>()
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
