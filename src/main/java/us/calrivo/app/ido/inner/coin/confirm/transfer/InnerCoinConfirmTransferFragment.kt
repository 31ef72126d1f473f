/*
 * Shows the confirm-transfer screen in a Compose view and connects it to a view model and two
 * stores. All three are taken from one Koin scope obtained through a property that is handed the
 * fragment's lifecycle, and the view model is also given the ticket code and coin ticket id from
 * the navigation arguments.
 */
package us.calrivo.app.ido.inner.coin.confirm.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavArgsLazy
import navargs.InnerCoinConfirmTransferArgs
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import store.Store
import theme.AppTheme
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty
import viewmodel.InnerCoinConfirmTransferViewModel

class InnerCoinConfirmTransferFragment : Fragment() {

    private val property = ScopeReadOnlyProperty { lifecycle }

    private val navArgs by NavArgsLazy(InnerCoinConfirmTransferArgs::class) {
        // Arguments are read only on first access, so a fragment created without arguments fails
        // with this exception at that point rather than at construction.
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    private val scope by property

    // The scope is resolved while the fragment is constructed, not when the factory is first needed.
    private val viewModel by scope.let { viewModelScope ->
        viewModels<InnerCoinConfirmTransferViewModel>(ownerProducer = { this }) {
            getViewModelFactory(
                this,
                InnerCoinConfirmTransferViewModel::class,
                null,
                { parametersOf(navArgs.ticketCode, navArgs.coinTicketId) },
                null,
                viewModelScope
            )
        }
    }

    /**
     * Both stores have the same type and are told apart only by their qualifier names, so swapping
     * the names would pass the wrong store to the screen.
     */
    private val addExternalWalletStore by scope.inject<Store>(named("ADD_EXTERNAL_WALLET_STORE"))

    private val coinLimitationStore by scope.inject<Store>(named("COIN_LIMITATION_STORE"))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        // The view model and both stores are first reached here, when the screen is composed.
        AppTheme {
            InnerCoinConfirmTransferScreen(
                viewModel = viewModel,
                addExternalWalletStore = addExternalWalletStore,
                coinLimitationStore = coinLimitationStore
            )
        }
    }
}
