/*
 * Shows the transaction info screen by passing the navigation arguments and a Store from a
 * lifecycle-bound scope into a Compose view wrapped in the app theme.
 */
package us.calrivo.app.ido.transaction.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import navigation.TransactionInfoFragmentArgs
import store.Store
import theme.AppTheme
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty

class TransactionInfoFragment : Fragment() {

    private val scope by ScopeReadOnlyProperty { lifecycle }
    /**
     * Resolved from the scope on first access, which happens when onCreateView builds the
     * composition.
     */
    private val service: Store by scope.inject()

    val viewModel: TransactionInfoFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = composeView {
        AppTheme {
            TransactionInfoScreen(
                args = viewModel,
                store = service,
            )
        }
    }
}
