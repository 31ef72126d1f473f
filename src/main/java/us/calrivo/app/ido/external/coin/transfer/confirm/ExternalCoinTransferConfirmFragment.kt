/*
 * Shows the confirmation step of an external coin transfer. The navigation args code, qty and
 * address are passed as Koin parameters to the view model, which lives in this fragment's
 * ViewModelStore and is resolved in a lifecycle-bound Koin scope. The Compose screen hands its
 * effects to handleEffect, which turns them into navigation: Close pops the back stack, and
 * OpenResult opens the result destination with the effect's fee, amounts, coin and flag.
 */
package us.calrivo.app.ido.external.coin.transfer.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs
import compose.composeView
import confirmeffect.ExternalCoinTransferConfirmEffect
import confirmnav.ExternalCoinTransferConfirmArgs
import confirmnav.ExternalCoinTransferResultDirections
import confirmviewmodel.ExternalCoinTransferConfirmViewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme
import u2.x7_2
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigateToDirections
import us.calrivo.coreui.extension.popBackStack

class ExternalCoinTransferConfirmFragment : Fragment() {

    /**
     * The scope is built from this fragment's own lifecycle, so it belongs to this screen
     * instance.
     */
    private val scope by ScopeReadOnlyProperty { this.lifecycle }

    private val args by navArgs<ExternalCoinTransferConfirmArgs>()

    // The Koin scope is resolved right away; the factory itself is created lazily.
    private val viewModel by scope.let { koinScope ->
        val parameters = {
            parametersOf(
                args.code,
                args.qty,
                args.address,
            )
        }
        // Returning the fragment ties the view model to this fragment's store, so it lasts as long
        // as the fragment and not the activity.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // The factory lambda runs only when the store has no instance yet. Args are read only when
        // the parameters lambda is invoked, not when this property is declared.
        viewModels<ExternalCoinTransferConfirmViewModel>(ownerProducer) {
            vu.a_2.a(ownerProducer(), ExternalCoinTransferConfirmViewModel::class, null, parameters, null, koinScope)
        }
    }

    companion object {
        /**
         * Exposes handleEffect as a static method of the class for Java callers.
         */
        @JvmStatic
        fun handleEffect(router: ExternalCoinTransferConfirmFragment, event: ExternalCoinTransferConfirmEffect) =
            when (event) {
                is ExternalCoinTransferConfirmEffect.Close -> router.popBackStack()
                is ExternalCoinTransferConfirmEffect.OpenResult -> router.navigateToDirections(
                    ExternalCoinTransferResultDirections(
                        event.fee,
                        event.amount,
                        event.previousAmount,
                        event.externalCoin,
                        event.flag,
                    )
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = composeView {
        // remember keeps one x7_2 instance across recompositions instead of building a new one
        // each time.
        val snackbarHostState = remember { x7_2() }
        AppTheme {
            // Each effect passed to this lambda is routed through handleEffect, with this fragment
            // acting as the router.
            ExternalCoinTransferConfirmScreen(viewModel, snackbarHostState) {
                handleEffect(this@ExternalCoinTransferConfirmFragment, it)
            }
        }
    }

}
