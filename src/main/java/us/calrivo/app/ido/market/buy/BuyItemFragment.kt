/*
 * Shows a Compose purchase screen for one item, with its view model built through Koin from four
 * navigation arguments. The view model's collected state goes to BuyItemContent together with an
 * 18 dp padding modifier. Actions from the content go straight to the view model's handleAction by
 * method reference, so the fragment holds no screen logic of its own.
 */
package us.calrivo.app.ido.market.buy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs
import buyargs.BuyItemFragmentArgs
import buyitem.BuyItemViewModel
import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import theme.IDOTheme
import ui.createComposeView
import us.calrivo.core.ScopeReadOnlyProperty

class BuyItemFragment : Fragment() {

  private val scope: Scope by ScopeReadOnlyProperty { lifecycle }
  private val args: BuyItemFragmentArgs by navArgs()

  // The view model factory is resolved from the fragment's own Koin scope.
  private val viewModel: BuyItemViewModel by scope.let { koinScope ->
    val ownerProducer: () -> ViewModelStoreOwner = { this }
    viewModels<BuyItemViewModel>(ownerProducer) {
      // The four arguments are passed by position as itemId, address, amount and symbol, so this
      // order must match how the Koin definition reads them.
      getViewModelFactory<BuyItemViewModel>(
        owner = ownerProducer(),
        parameters = {
          parametersOf(args.itemId, args.address, args.amount, args.symbol)
        },
        scope = koinScope,
      )
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return createComposeView {

      IDOTheme {
        // Collecting state here makes BuyItemContent recompose on every new BuyItemViewState the
        // view model emits.
        val viewState: BuyItemViewState by viewModel.state.collectAsState()
        val modifier: Modifier = Modifier.padding(18.dp)

        BuyItemContent(modifier, viewState, viewModel::handleAction)
      }
    }
  }
}
