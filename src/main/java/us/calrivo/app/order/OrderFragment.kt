/*
 * Shows an order screen driven by OrderViewModel. The view model comes from viewModels with a
 * factory from vu.a, which is given the order's id and orderUuid from the navigation arguments and
 * a lifecycle-bound Koin scope. The Compose view renders the collected state and passes every user
 * action back to onAction.
 */
package us.calrivo.app.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import composeui.composeView
import orderargs.OrderArgs
import orderviewmodel.OrderViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty

class OrderFragment : Fragment() {

    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }
    private val orderParams by navArgs<OrderArgs>()

    // The view model factory resolves from this fragment's scope, taken when the fragment is built
    private val viewModel: OrderViewModel by scope.let { koinScope ->
        viewModels<OrderViewModel>(
            factoryProducer = {
                vu.a(this, OrderViewModel::class, null, { parametersOf(orderParams.id, orderParams.orderUuid) }, null, koinScope)
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            AppTheme.Content {
                // Collection stops while the composition's lifecycle owner is below STARTED, and
                // each new state recomposes OrderScreen.
                val uiState by viewModel.state.collectAsStateWithLifecycle()
                OrderScreen(uiState = uiState) { action ->
                    viewModel.onAction(action)
                }
            }
        }
    }
}
