package featuredi

import androidx.fragment.app.Fragment
import app.profile.edit.EditProfileFragmentArgs
import editprofile.EditProfileEntityUi
import editprofile.ui.EditProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 7: the edit-profile view model; the fragment passes itself as the parameter and the form starts from the
 * profile in its navigation arguments (app.myprofile.LambdaDispatcher, id 1).
 */
class ViewModelDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        7 -> {
            val profile = EditProfileFragmentArgs.fromBundle(params.get<Fragment>().requireArguments()).profile
            EditProfileViewModel(
                scope.get(),
                // Missing name and bio start as empty fields; the login is the user name.
                EditProfileEntityUi(
                    name = profile.name.orEmpty(),
                    userName = profile.login,
                    bio = profile.bio.orEmpty(),
                    gender = profile.gender,
                    avatarPath = profile.avatarUrl,
                    dayOfBirth = profile.dateOfBirth,
                ),
            )
        }
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
