package us.calrivo.app.twofa.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import extensions.navigateTo
import extensions.sendResultToRequester
import resultnav.TwoFAResultFragmentArgs
import resultnav.TwoFAResultRoute
import theme.ThemedSurface
import ui.tasks.composeView
import us.calrivo.twofa.controller.password.result.TwoFAResultExternalAction
import us.calrivo.twofa.ui.result.TwoFAResultScreen

class TwoFAResultFragment : Fragment() {

    /**
     * Despite its name this holds navigation arguments; only requestId is read, to answer the same
     * request on back.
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
                // Back re-routes with the same requestId and false instead of popping, so the
                // requester still gets an outcome for its request.
                navigateTo(TwoFAResultRoute(viewModel.requestId, false))
            }

        }
    }

}
