/*
 * Hosts a Compose screen for one NFT, identified by the nftId and type navigation arguments. Those
 * arguments are passed to a Koin factory that builds the TransferViewModel within a scope tied to
 * the fragment's lifecycle. The screen is drawn in the app theme, and its TransferState events
 * come back through handleEvent, which turns them into back or forward navigation.
 */
package us.calrivo.app.ido.nft.external.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import composeview.composeView
import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import theme.AppTheme
import transfernav.TransferArgs
import transfernav.TransferRequest
import transferstate.TransferState
import transferviewmodel.TransferViewModel
import u2.x7_2
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigateToDirections
import us.calrivo.coreui.extension.popBackStack

class ExternalNftTransferFragment : Fragment() {
    /**
     * The scope comes from a delegate that is given the fragment's lifecycle, so its lifetime
     * follows that lifecycle rather than the view model's.
     */
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    private val args by navArgs<TransferArgs>()

    // The Koin scope is read while the fragment is constructed; the view model is created on first access.
    @OptIn(KoinInternalApi::class)
    private val viewModel: TransferViewModel by run {
        val fragmentScope = scope
        // Navigation args are read inside the parameters lambda, so they are taken from the
        // fragment's arguments when the factory runs rather than when the property is declared.
        viewModels {
            getViewModelFactory<TransferViewModel>(
                owner = this,
                parameters = { parametersOf(args.nftId, args.type) },
                scope = fragmentScope
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            // remember keeps the same x7_2 instance across recompositions, so the screen does not
            // get a fresh one on each redraw.
            val screenState = remember { x7_2() }
            AppTheme {
                ExternalNftTransferScreen(
                    viewModel = viewModel,
                    state = screenState,
                    onEvent = ::handleEvent
                )
            }
        }
    }

    /**
     * Dismiss pops the back stack, while Proceed navigates onward with a TransferRequest built
     * from the event's own fields, not from this fragment's args.
     */
    private fun handleEvent(event: TransferState) {
        when (event) {
            is TransferState.Dismiss -> popBackStack()
            is TransferState.Proceed -> navigateToDirections(
                TransferRequest(event.nftId, event.type, event.fee, event.flag, event.nftImage, event.rarity)
            )
        }
    }
}
