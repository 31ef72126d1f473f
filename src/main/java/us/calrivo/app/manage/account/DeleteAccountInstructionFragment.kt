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
import navigation.navDirections
import org.koin.core.scope.Scope
import app.store.JetpackStatefulStore
import theme.ThemedSurface
import timer.LifecycleDelegate
import us.calrivo.app.R
import us.calrivo.delete.account.controller.store.main.DeleteAccountExternalAction
import us.calrivo.delete.account.ui.DeleteAccountScreen

/**
 * Full-screen delete-account step that maps screen outcomes to navigation.
 */
class DeleteAccountInstructionFragment : Fragment() {
    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * Resolved from the lifecycle-bound scope, so it must not be touched before the fragment is
     * created.
     */
    private val service: JetpackStatefulStore by scope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = AppStoreLauncher {
        ThemedSurface.RenderSurface {
            DeleteAccountScreen(
                onNavigationFlowUpdateCallback = ::processExternalAction,
                service = service,
            )
        }
    }

    private fun processExternalAction(navigation: DeleteAccountExternalAction) =
        when (navigation) {
            // Back does not pop; it navigates forward to the register-by-email destination.
            DeleteAccountExternalAction.Back -> navigateTo(
                ActionOnlyNavDirections(R.id.registerByEmailInstructionFragment)
            )

            // Close goes to directions built with the arguments two and true, not to a fixed
            // destination id.
            DeleteAccountExternalAction.Close -> navigateTo(navDirections(2, true))
            // Retry pops this screen through the safe pop, so it is a no-op on an empty back
            // stack.
            DeleteAccountExternalAction.Retry -> popBackStackSafely()
        }
}
