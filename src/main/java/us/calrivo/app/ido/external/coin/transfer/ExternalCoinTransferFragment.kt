/*
 * Hosts the coin transfer Compose screen. The view model factory gets the coin configuration from
 * the navigation arguments and the fragment's lifecycle scope. onCreateView wraps
 * ExternalCoinTransferScreen in IdoTheme with that view model and a remembered screen state. The
 * static handleState turns transfer events into navigation: it either leaves the screen or opens
 * the confirmation step.
 */
package us.calrivo.app.ido.external.coin.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import composeview.contentView
import theme.IdoTheme
import transferargs.ConfirmTransferDirections
import transferargs.ExternalCoinTransferViewModel
import transferevents.TransferEvent
import transfermodel.CoinTransferViewModel
import u2.x7_2
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigateToDirections
import us.calrivo.coreui.extension.popBackStack

class ExternalCoinTransferFragment : Fragment() {

    private val scope by ScopeReadOnlyProperty { lifecycle }

    /**
     * The factory lambda reads coinConfig only when the view model is first created, so these
     * arguments must be present by then.
     */
    private val transferViewModel by navArgs<ExternalCoinTransferViewModel>()

    // The scope is resolved once here and handed to the view model factory.
    private val coinViewModel by scope.let { koinScope ->
        viewModels<CoinTransferViewModel>(
            ownerProducer = { this },
            factoryProducer = {
                vu.a_2.a(
                    this,
                    CoinTransferViewModel::class,
                    null,
                    { ev.b_2.a(transferViewModel.coinConfig) },
                    null,
                    koinScope
                )
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = contentView {
        // remember keeps one x7_2 across recompositions; a new instance is made whenever the view
        // is created again.
        val screenState = remember { x7_2() }
        IdoTheme {
            ExternalCoinTransferScreen(coinViewModel, screenState)
        }
    }

    /**
     * The when is an expression with no else branch, so it must cover every TransferEvent case,
     * and any new case needs a branch here. Confirm passes fee, externalCoin and amount to
     * ConfirmTransferDirections in that order.
     */
    companion object {
        /**
         * Lets Java callers reach handleState as a static method on the fragment class.
         */
        @JvmStatic
        fun handleState(
            fragment: ExternalCoinTransferFragment,
            state: TransferEvent
        ) = when (state) {
            is TransferEvent.Back -> fragment.popBackStack()
            is TransferEvent.Confirm -> fragment.navigateToDirections(
                ConfirmTransferDirections(
                    state.fee,
                    state.externalCoin,
                    state.amount
                )
            )
        }
    }
}
