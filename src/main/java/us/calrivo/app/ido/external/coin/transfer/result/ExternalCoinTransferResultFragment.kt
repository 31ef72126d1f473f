/*
 * Shows the result step of an external coin transfer. The navigation args are bundled into one
 * ExternalCoinTransferResultParams, which is passed as the single Koin parameter to a view model
 * held in this fragment's store and resolved in a lifecycle-bound scope. The screen gets only the
 * view model and no effect callback, so this fragment performs no navigation of its own.
 */
package us.calrivo.app.ido.external.coin.transfer.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs
import compose.composeView
import org.koin.core.parameter.parametersOf
import resultnav.ExternalCoinTransferResultArgs
import resultviewmodel.ExternalCoinTransferResultParams
import resultviewmodel.ExternalCoinTransferResultViewModel
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty

class ExternalCoinTransferResultFragment : Fragment() {

    private val scope by ScopeReadOnlyProperty { this.lifecycle }

    private val args by navArgs<ExternalCoinTransferResultArgs>()

    // The Koin scope is resolved right away; the factory itself is created lazily.
    private val viewModel by scope.let { koinScope ->
        val parameters = {
            parametersOf(
                ExternalCoinTransferResultParams(
                    args.exchangeCode,
                    args.message,
                    args.amount,
                    args.externalCoin,
                    args.flag,
                )
            )
        }
        // Returning the fragment keeps the view model scoped to this fragment instead of its
        // activity.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // The factory runs only on the first access when no instance is stored, and that is when
        // args are read.
        viewModels<ExternalCoinTransferResultViewModel>(ownerProducer) {
            vu.a_2.a(ownerProducer(), ExternalCoinTransferResultViewModel::class, null, parameters, null, koinScope)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = composeView {
        // The screen is given no snackbar state and no effect handler.
        AppTheme {
            ExternalCoinTransferResultScreen(viewModel)
        }
    }

}
