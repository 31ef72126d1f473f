/*
 * Shows the e-mail code entry screen in a Compose view and turns the screen's outward actions into
 * navigation. A view model built from the navigation arguments and a support store both come
 * lazily from a lifecycle-bound Koin scope, and are first touched in onCreateView. From the
 * screen's lambda, Back pops one entry, FinishEmailAdd unwinds the add-email flow, and
 * FinishEmailAddForTwoFA moves on to password creation.
 */
package us.calrivo.app.email.add.code

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import auth.emailcode.EnterEmailCodeFragmentArgs
import app.verification.email.OpenCreatePasswordScreen as EmailVerificationDirections
import enterCode.EnterCodeViewModel as EnterEmailCodeViewModel
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import app.support.SupportAction
import timer.LifecycleDelegate
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.store.JetpackStatefulStore
import ui.composeView
import email.verification.presentation.EmailAddNavigation as EnterEmailCodeExternalAction
import us.calrivo.R
import us.calrivo.core.viewModel
import us.calrivo.email.add.ui.compose.enterCode.EnterEmailCodeScreen
import us.calrivo.entity.verification.VerificationMethod

class EnterEmailCodeFragment : Fragment() {

    private val navArgs by navArgs<EnterEmailCodeFragmentArgs>()

    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * The support store is looked up by the "SUPPORT_STORE" qualifier with no parameters.
     * Synchronized lazy mode means concurrent first reads share a single resolution.
     */
    private val presenter: JetpackStatefulStore<SupportAction, *, *> by scope.inject(
        named("SUPPORT_STORE"),
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        parametersOf()
    }

    /**
     * The whole navArgs object is passed as the injection parameter, so the view model reads the
     * fragment's arguments itself rather than taking single fields.
     */
    private val viewModel: EnterEmailCodeViewModel by scope.viewModel(this) { parametersOf(navArgs) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The send callback is built on each view creation, before the Compose content exists. It
        // gets the fragment's lifecycleScope, which is cancelled when the fragment is destroyed,
        // not when its view is.
        val onStartVerification = presenter.getSendAction(lifecycleScope)
        return composeView {

            EnterEmailCodeScreen(
                store = viewModel.store,
                sendSupport = onStartVerification
            ) {
                // Each action the screen emits maps to exactly one navigation step. None of them
                // touch the view model or the store.
                when (it) {
                    is EnterEmailCodeExternalAction.Back -> popBackStackSafely()
                    is EnterEmailCodeExternalAction.FinishEmailAdd -> {
                        // The destination or the controller may already be gone
                        try {
                            // Pops inclusively, removing the add-e-mail screen (the graph has no
                            // emailVerificationFragment) as well as everything above it.
                            findNavController().popBackStack(R.id.addEmailFragment, true)
                        } catch (e: IllegalArgumentException) {
                        } catch (e: IllegalStateException) {
                        }
                    }

                    is EnterEmailCodeExternalAction.FinishEmailAddForTwoFA -> {
                        // The external-flow flag comes from the emitted action, not from navArgs.
                        // The verification method is fixed to EmailCreation for this path.
                        val action = EmailVerificationDirections(
                            verificationMethod = VerificationMethod.EmailCreation,
                            isExternalFlow = it.isExternalFlow
                        )
                        navigateTo(action)
                    }
                }
            }
        }
    }

}
