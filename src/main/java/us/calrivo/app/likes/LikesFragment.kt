/*
 * Hosts the likes screen in Compose, backed by a UsersViewModel store. Koin builds that view model
 * inside a lifecycle-bound scope and passes it the navigation arguments. The screen sends user
 * intents back through sendExternal, and processExternalAction turns each one into navigation:
 * your own profile, another user's profile by id, or back.
 */
package us.calrivo.app.likes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.navArgs
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import app.likes.LikesFragmentArgs
import navigation2.ActionGlobalOtherUserNav as OtherUserNavAction
import app.users.ui.UsersViewModel
import compose.AppStoreLauncher
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import theme.ThemedSurface
import timer.LifecycleDelegate
import us.calrivo.app.R
import us.calrivo.likes.ui.LikesScreen
import app.users.UsersIntent as UsersExternalAction

class LikesFragment : Fragment() {

    private val argsProvider by navArgs<LikesFragmentArgs>()

    private val scope: Scope by LifecycleDelegate { lifecycle }

    // The scope is taken when the fragment is created, the view model on first use.
    @OptIn(KoinInternalApi::class)
    private val viewModel: UsersViewModel by scope.let { viewModelScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // The view model is registered in this fragment's viewModelStore, so the same instance
            // is returned for as long as that store lives. The qualifier and key are both null.
            // parametersOf hands the whole args object to the view model's factory.
            // LazyThreadSafetyMode.NONE has no locking, so this property must only be read from
            // one thread, the main thread here.
            resolveViewModel(
                UsersViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                viewModelScope,
            ) { parametersOf(argsProvider) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = AppStoreLauncher {
        ThemedSurface.RenderSurface {
            // Reading viewModel.store here is the first use, so this is where the view model is
            // created.
            LikesScreen(
                usersStore = viewModel.store,
                sendExternal = ::processExternalAction,
            )
        }
    }

    /**
     * The when is the function's value and has no else branch, so every UsersExternalAction case
     * must be covered. A new case will not compile until it is handled here.
     */
    private fun processExternalAction(intent: UsersExternalAction) =
        when (intent) {
            // Action-only directions go to the profileScreen destination without arguments.
            UsersExternalAction.OpenMyProfile -> navigateTo(
                ActionOnlyNavDirections(R.id.profileScreen)
            )

            is UsersExternalAction.OpenOtherUser -> navigateTo(
                OtherUserNavAction(
                    userId = intent.userId
                )
            )

            UsersExternalAction.Back -> popBackStackSafely()
        }
}
