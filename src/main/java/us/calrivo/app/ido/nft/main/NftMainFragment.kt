/*
 * Shows a Compose screen for a view model created through a lifecycle-bound scope, from which
 * several Store instances and an account service are also injected. Navigation arguments feed one
 * injected store as parameters.
 */
package us.calrivo.app.ido.nft.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import compose.composeView
import navigation.NftMainArgs
import service.AccountService
import store.Store
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty
import viewmodel.NftMainViewModel

class NftMainFragment : Fragment() {

    private val nftViewModel: NftMainArgs by navArgs()
    /**
     * The scope follows the fragment's lifecycle, so everything resolved from it shares that
     * lifetime.
     */
    private val scope by ScopeReadOnlyProperty { lifecycle }
    // The scope is resolved when the fragment is constructed and handed to the view model factory.
    private val mainViewModel: NftMainViewModel by scope.let { fragmentScope ->
        viewModels<NftMainViewModel> {
            vu.a_2.a(this, NftMainViewModel::class, null, null, null, fragmentScope)
        }
    }

    /**
     * All four stores share the Store type, so the string qualifier alone picks which binding is
     * returned.
     */
    private val stockStore: Store by scope.inject(fv.b_2.a("STOCK_STORE"))
    private val marketStore: Store by scope.inject(fv.b_2.a("MARKET_STORE"))
    private val marketFiltersStore: Store by scope.inject(fv.b_2.a("MARKET_FILTERS_STORE"))
    /**
     * The lambda reads navigation arguments when injection happens, so the fragment's arguments
     * must already be set by then.
     */
    private val marketParams: Store by scope.inject { ev.b_2.a(nftViewModel.routeArguments) }

    private val accountService: AccountService by scope.inject()

    private val supportStore: Store by scope.inject(fv.b_2.a("SUPPORT_STORE"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            AppTheme {
                // The view model is first read here, during composition, and that first read
                // creates it.
                NftMainScreen(mainViewModel)
            }
        }
    }
}
