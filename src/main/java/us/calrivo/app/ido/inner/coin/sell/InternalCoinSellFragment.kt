/*
 * Hosts the internal coin sell screen in Compose. The coin from the navigation arguments is passed
 * as a Koin parameter to build the view model in the fragment's lifecycle-bound scope. A coin
 * limitation store is injected by qualifier from the same scope. Both go to InternalCoinSellScreen
 * along with two callbacks: one pops the back stack and the other navigates up.
 */
package us.calrivo.app.ido.inner.coin.sell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import coinlimit.CoinLimitationStore

import coinsell.InternalCoinSellScreen
import coinsell.InternalCoinSellViewModel

import coinsellargs.InternalCoinSellArgs

import composeui.composeView

import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import us.calrivo.core.ScopeReadOnlyProperty

@OptIn(KoinInternalApi::class)
class InternalCoinSellFragment : Fragment() {

    /**
     * Despite its name, this property holds navigation arguments. Only coin is read, and only when
     * the view model factory runs.
     */
    private val coinSellViewModel: InternalCoinSellArgs by navArgs()

    // Koin scope bound to the fragment's lifecycle
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    // Created by Koin from the fragment's own scope, with the navigation argument as parameter
    private val sellViewModel: InternalCoinSellViewModel by scope.let { koinScope ->
        viewModels {
            getViewModelFactory(
                this,
                InternalCoinSellViewModel::class,
                null,
                { parametersOf(coinSellViewModel.coin) },
                null,
                koinScope
            )
        }
    }

    /**
     * Resolved lazily by the named qualifier, so the scope must hold a definition under exactly
     * this name, or Koin throws on first access.
     */
    private val coinLimitationStore: CoinLimitationStore by scope.inject(named("COIN_LIMITATION_STORE"))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        composeView {
            InternalCoinSellScreen(
                sellViewModel,
                { findNavController().popBackStack() },
                coinLimitationStore,
                { findNavController().navigateUp() }
            )
        }
}
