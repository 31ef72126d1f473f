/*
 * Shows one inner coin account in Compose and forwards transfer results to a store. Stores and a
 * CoinAccountViewModel come from a scope tied to the fragment lifecycle, and the view model is
 * built with the account id taken from the navigation args. onCreateView registers a fragment
 * result listener fed by the wallet store's dispatcher, then draws InnerCoinAccountContent in
 * AppTheme.
 */
package us.calrivo.app.ido.inner.coin.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import coinaccount.InnerCoinAccountArgs
import coinaccount.TransferResultListener
import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import store.Store
import theme.AppTheme
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty
import viewmodel.CoinAccountViewModel

class InnerCoinAccountFragment : Fragment() {

    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }
    private val walletService: Store by scope.inject()
    /**
     * The named qualifiers pick separate Store bindings of the same type, so each name must match
     * a definition in the scope or resolution fails.
     */
    private val addWalletStore: Store by scope.inject(named("ADD_EXTERNAL_WALLET_STORE"))
    private val coinLimitationStore: Store by scope.inject(named("COIN_LIMITATION_STORE"))
    private val accountViewModel: InnerCoinAccountArgs by navArgs()

    private val transferViewModel: CoinAccountViewModel by run {
        // The scope is resolved once here and reused by the factory later
        val viewModelScope = scope
        // viewModels is lazy, so the factory and its parametersOf call run only when the view
        // model is first created, reading account.id at that point.
        viewModels<CoinAccountViewModel>(
            factoryProducer = {
                getViewModelFactory(
                    this@InnerCoinAccountFragment,
                    CoinAccountViewModel::class,
                    null,
                    { parametersOf(accountViewModel.account.id) },
                    null,
                    viewModelScope,
                )
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return composeView {
            val dispatcher = walletService.dispatcher()
            // Results sent under "transfer_result_key" reach TransferResultListener, which holds
            // the wallet store's dispatcher; senders must use the same key.
            setFragmentResultListener("transfer_result_key", TransferResultListener(dispatcher))

            AppTheme {
                InnerCoinAccountContent(this@InnerCoinAccountFragment)
            }
        }
    }

}
