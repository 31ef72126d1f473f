/*
 * Hosts the email verification code confirmation screen in Compose and turns the screen's outgoing
 * events into navigation. The view model and a support store are both resolved from a Koin scope
 * tied to the fragment's lifecycle. When the view is created, onCreateView takes a send action
 * from the support store and passes it to the screen, along with the view model's store and
 * processExternalAction. Events come back through processExternalAction, which either pops the
 * back stack or moves forward with the email method and the external-flow flag from the navigation
 * arguments.
 */
package us.calrivo.app.email.verification.code.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.lifecycle.lifecycleScope
import app.verification.email.EmailVerificationCodeConfirmationFragmentArgs
import app.verification.email.OpenCreatePasswordScreen
import timer.LifecycleDelegate
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import app.store.JetpackStatefulStore
import app.support.SupportAction
import compose.AppStoreLauncher
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import theme.ThemedSurface
import email.verification.confirmation.ConfirmationEvent as EmailVerificationCodeConfirmationExternalAction
import us.calrivo.email.verification.ui.code.confirmation.EmailVerificationCodeConfirmationScreen
import us.calrivo.entity.verification.VerificationMethod
import email.codeconfirmation.ConfirmationViewModel

class EmailVerificationCodeConfirmationFragment : Fragment() {

    /**
     * Koin scope from LifecycleDelegate, driven by the fragment's lifecycle; both viewModel and
     * presenter are resolved from it.
     */
    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * Read lazily, and used here only for isExternalFlow when navigating forward.
     */
    private val navArgs by navArgs<EmailVerificationCodeConfirmationFragmentArgs>()

    // The scope is taken once at construction and used when the view model is first requested.
    @OptIn(KoinInternalApi::class)
    private val viewModel: ConfirmationViewModel by scope.let { fragmentScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // The view model is created in fragmentScope and stored in the fragment's
            // viewModelStore, so view recreation gets the same instance back.
            resolveViewModel(
                ConfirmationViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                fragmentScope,
                null,
            )
        }
    }

    /**
     * The support store is resolved under the "SUPPORT_STORE" qualifier with no parameters, and
     * its state and effect types are left open because this fragment only calls getSendAction.
     */
    private val presenter: JetpackStatefulStore<SupportAction, *, *> by scope.inject(named("SUPPORT_STORE")) { parametersOf() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This runs on each view creation with the fragment's lifecycleScope, and the result is
        // passed to the screen as its support state.
        val supportState = presenter.getSendAction(lifecycleScope)
        return AppStoreLauncher.launch(this) {
            ThemedSurface.RenderSurface {
                EmailVerificationCodeConfirmationScreen(viewModel.store, ::processExternalAction, supportState)
            }
        }
    }

    /**
     * Handles the events the screen passes out; this fragment's only response to them is
     * navigation.
     */
    private fun processExternalAction(event: EmailVerificationCodeConfirmationExternalAction) {
        when (event) {
            EmailVerificationCodeConfirmationExternalAction.BackClick -> popBackStackSafely()

            // Sent once the server accepts the code (EventHandler's CloseScreen): on to the create-password screen.
            EmailVerificationCodeConfirmationExternalAction.ResendClick -> {
                val verificationCodeRoute = OpenCreatePasswordScreen(
                    VerificationMethod.Email,
                    navArgs.isExternalFlow,
                )
                // The route carries VerificationMethod.Email and the external-flow flag, so the
                // next screen knows how it was reached.
                navigateTo(verificationCodeRoute)
            }
        }
    }
}
