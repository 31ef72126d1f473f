/*
 * Shows the delete-account screen, driven by a JetpackStatefulStore of Action, DeleteAccountState
 * and ScreenEffect. The store comes from a lifecycle-bound Koin scope. The screen reports its
 * outcomes through sendExternal, and processExternalAction maps each one to a navigation step.
 */
package us.calrivo.app.manage.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import compose.AppStoreLauncher
import app.mvi.Action
import app.navigation2.HomeAction
import app.state.DeleteAccountState
import app.state.ScreenEffect
import org.koin.core.scope.Scope
import app.store.JetpackStatefulStore
import theme.ThemedSurface
import timer.LifecycleDelegate
import us.calrivo.app.R
import app.state.Navigation as DeleteAccountExternalAction
import us.calrivo.delete.account.ui.DeleteAccountScreen

class DeleteAccountInstructionFragment : Fragment() {
    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * The store is resolved lazily, on its first read during composition.
     */
    private val service: JetpackStatefulStore<Action, DeleteAccountState, ScreenEffect> by scope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = AppStoreLauncher {
        ThemedSurface.RenderSurface {
            DeleteAccountScreen(
                sendExternal = ::processExternalAction,
                store = service,
            )
        }
    }

    /**
     * The when has no else branch, so it must cover every Navigation case.
     */
    private fun processExternalAction(navigation: DeleteAccountExternalAction) =
        when (navigation) {
            // Back (a delete the server refused) opens the error result screen.
            DeleteAccountExternalAction.Back -> navigateTo(
                ActionOnlyNavDirections(R.id.registerByEmailInstructionFragment)
            )

            // Close goes home with the account marked deleted; the feed then opens login.
            DeleteAccountExternalAction.Close -> navigateTo(HomeAction(isAccountDeleted = true))
            // Retry only pops this destination off the back stack, so the user returns to the
            // previous screen.
            DeleteAccountExternalAction.Retry -> popBackStackSafely()
        }
}
