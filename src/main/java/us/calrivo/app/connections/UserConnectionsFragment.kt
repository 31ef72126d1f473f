package us.calrivo.app.connections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import compose.AppStoreLauncher as setContent
import app.di6.UserConnectionsFragmentArgs
import navigation2.ActionGlobalOtherUserNav as OtherUserNavAction
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import kotlin.LazyThreadSafetyMode
import androidx.navigation.ActionOnlyNavDirections as NavAction
import androidx.navigation.NavArgsLazy
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import timer.LifecycleDelegate
import theme.AppTheme
import us.calrivo.app.R
import us.calrivo.user.connections.ui.UserConnectionsScreen
import app.userconnections.ui.UserConnectionsViewModel
import app.users.UsersIntent

class UserConnectionsFragment : Fragment() {
    val navArgs = NavArgsLazy(UserConnectionsFragmentArgs::class) {
        // Fails fast on first access if the fragment was created without navigation arguments.
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    private val args by navArgs

    private val scope: Scope by LifecycleDelegate { lifecycle }

    // The scope is resolved while the fragment is constructed; the view model itself is created on first use.
    @OptIn(KoinInternalApi::class)
    private val vm: UserConnectionsViewModel by scope.let { vmScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            resolveViewModel(
                UserConnectionsViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                vmScope,
            ) {
                // The user id from the navigation arguments is the view model's construction
                // parameter: both lists are that user's.
                parametersOf(args.userId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        setContent {
            AppTheme {
                val userName = args.userName
                UserConnectionsScreen(
                    {
                        // The tab the screen opens on, as the navigation arguments ask.
                        args.contentTargetTab
                    },
                    userName,
                    vm.subscriptionsStore,
                    vm.subscribersStore,
                    {
                        when (it) {
                            // One's own row opens the PROFILE tab's screen.
                            UsersIntent.OpenMyProfile -> navigateTo(NavAction(R.id.profileScreen))
                            is UsersIntent.OpenOtherUser -> navigateTo(OtherUserNavAction(it.userId))
                            UsersIntent.Back -> popBackStackSafely()
                        }
                    },
                )
            }
        }
}
