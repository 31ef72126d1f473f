package us.calrivo.app.twofa.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.extensions.navigateTo
import app.extensions.sendResultToRequester
import app.verification.twofa.TwoFAResultFragmentArgs
import navigation2.ActionGlobalPasswordValidation as TwoFAResultRoute
import theme.ThemedSurface
import ui.composeView
import us.calrivo.twofa.controller.password.result.TwoFAResultExternalAction
import us.calrivo.twofa.ui.result.TwoFAResultScreen

class TwoFAResultFragment : Fragment() {

    /**
     * Despite its name this holds navigation arguments; only isExternalFlow is read, to carry the
     * same flow on to the PIN setup.
     */
    private val viewModel by navArgs<TwoFAResultFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return composeView {
            ThemedSurface.RenderSurface { TwoFAResultScreen(this::processExternalAction) }
        }
    }

    private fun processExternalAction(action: TwoFAResultExternalAction) {
        when (action) {
            TwoFAResultExternalAction.TwoFAResultExternalActionDismiss -> {
                // Dismiss hands the result back to whoever opened this screen rather than
                // navigating further.
                sendResultToRequester()
            }

            TwoFAResultExternalAction.TwoFAResultExternalActionBack -> {
                // Back goes on to the PIN setup (its password check first, not in edit mode) with
                // the same flow flag, instead of popping.
                navigateTo(TwoFAResultRoute(viewModel.isExternalFlow, false))
            }

        }
    }

}
