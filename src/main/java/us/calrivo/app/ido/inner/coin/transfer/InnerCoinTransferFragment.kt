/*
 * Hosts a Compose coin-transfer screen whose view model Koin builds from the navigation argument
 * coin. The view model's state, coinManager and address values feed CoinTransferScreen. Typed text
 * returns as CoinTransferAction.Add and a BigDecimal as CoinTransferAction.Amount, and both go to
 * handleAction. The view model and the two named stores are lazy, so each is resolved from the
 * lifecycle-bound scope only on first access. For the view model, that first access happens inside
 * composition after onCreateView.
 */
package us.calrivo.app.ido.inner.coin.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs
import cointransfer.CoinTransferViewModel
import java.math.BigDecimal
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import store.Store
import theme.IDOTheme
import transferargs.InnerCoinTransferFragmentArgs
import ui.createComposeView
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.library.modelcrypto.entities.CoinManager

class InnerCoinTransferFragment : Fragment() {

  private val scope: Scope by ScopeReadOnlyProperty { lifecycle }
  private val args: InnerCoinTransferFragmentArgs by navArgs()

  // The view model factory is resolved from the fragment's own Koin scope.
  private val viewModel: CoinTransferViewModel by scope.let { koinScope ->
    val ownerProducer: () -> ViewModelStoreOwner = { this }
    // viewModels keys the instance to this fragment's ViewModelStore, so the factory runs only
    // when no CoinTransferViewModel is stored yet, and later reads reuse the stored one.
    viewModels<CoinTransferViewModel>(ownerProducer) {
      // parametersOf(args.coin) hands the navigation argument to the Koin definition, so the
      // fragment's arguments must be readable when the factory first runs.
      getViewModelFactory<CoinTransferViewModel>(
        owner = ownerProducer(),
        parameters = { parametersOf(args.coin) },
        scope = koinScope,
      )
    }
  }
  /**
   * Both stores are looked up by qualifier name in the same scope, and SYNCHRONIZED lets only one
   * thread perform the first lookup.
   */
  private val addExternalWalletStore: Store by scope.inject(
    named("ADD_EXTERNAL_WALLET_STORE"),
    LazyThreadSafetyMode.SYNCHRONIZED,
  )
  private val coinLimitationStore: Store by scope.inject(
    named("COIN_LIMITATION_STORE"),
    LazyThreadSafetyMode.SYNCHRONIZED,
  )

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return createComposeView {
      IDOTheme {
        // collectAsState recomposes the screen whenever the view model emits a new
        // CoinTransferState.
        val state: CoinTransferState by viewModel.state.collectAsState()

        val coinManager: CoinManager? by
        viewModel.coinManager.wrap()
        val address: String? by viewModel.address.wrap()
        CoinTransferScreen(
          state = state,
          handleAction = { value: String -> viewModel.handleAction(CoinTransferAction.Add(value)) },
          coinManager = coinManager,
          address = address,
          handleRequestInflate = { value: BigDecimal ->
            viewModel.handleAction(CoinTransferAction.Amount(value))
          },
        )
      }
    }
  }
}
