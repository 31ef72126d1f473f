package us.calrivo.app.email.verification.code.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import confirmationargs.EmailVerificationCodeConfirmationFragmentArgs
import confirmationargs.EmailVerificationCodeConfirmationFragmentDirections
import timer.LifecycleDelegate
import navigation.navigateTo
import navigation.popBackStackSafely
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import store.StatefulStore
import theme.ThemedSurface
import ui.tasks.contentWithWrappers
import us.calrivo.email.verification.controller.code.confirmation.EmailVerificationCodeConfirmationExternalAction
import us.calrivo.email.verification.ui.code.confirmation.EmailVerificationCodeConfirmationScreen
import us.calrivo.entity.verification.VerificationMethod
import email.codeconfirmation.ConfirmationViewModel

class EmailVerificationCodeConfirmationFragment : Fragment() {

    /**
     * The Koin scope is tied to this fragment's lifecycle, so anything injected from it shares
     * that lifetime.
     */
    private val scope: Scope by LifecycleDelegate { lifecycle }

    private val navArgs by navArgs<EmailVerificationCodeConfirmationFragmentArgs>()

    // The scope is taken once at construction and used when the view model is first requested.
    @OptIn(KoinInternalApi::class)
    private val viewModel: ConfirmationViewModel by scope.let { fragmentScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // Resolving with the fragment's own store keeps one instance across configuration
            // changes, while dependencies come from the fragment scope rather than the global one.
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

    private val presenter: StatefulStore by scope.inject(named("SUPPORT_STORE")) { parametersOf() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The support state is bound once per view creation, so a recreated view binds again.
        val supportState = presenter.bind(presenter.state)
        return contentWithWrappers {
            ThemedSurface.Content {
                EmailVerificationCodeConfirmationScreen(viewModel.actions, ::processExternalAction, supportState)
            }
        }
    }

    private fun processExternalAction(event: EmailVerificationCodeConfirmationExternalAction) {
        when (event) {
            // Uses the safe pop so a back press with nothing left on the stack does not throw.
            EmailVerificationCodeConfirmationExternalAction.BackClick -> popBackStackSafely()

            EmailVerificationCodeConfirmationExternalAction.ResendClick -> {
                // Resend goes back to the code request step by email, passing the original params
                // JSON through unchanged so the same request is repeated.
                val verificationCodeRoute = EmailVerificationCodeConfirmationFragmentDirections.verificationCode(
                    VerificationMethod.Email,
                    navArgs.paramsJson,
                )
                navigateTo(verificationCodeRoute)
            }
        }
    }
}
