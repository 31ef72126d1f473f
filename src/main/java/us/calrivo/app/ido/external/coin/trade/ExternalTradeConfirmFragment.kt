/*
 * Shows the trade confirmation screen as a Compose page, passing it the navigation arguments and a
 * service resolved from a scope tied to this fragment's lifecycle.
 */
package us.calrivo.app.ido.external.coin.trade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import composeview.composeViewPage
import navargs.ExternalTradeConfirmFragmentArgs
import org.koin.core.scope.Scope
import scoped.ScopedService
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty

class ExternalTradeConfirmFragment : Fragment() {
    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }
    /**
     * Resolved lazily, on first read inside the composition, from the lifecycle-bound scope above.
     */
    private val service by scope.inject<ScopedService>()

    /**
     * Read from the fragment's arguments on first access.
     */
    private val args by navArgs<ExternalTradeConfirmFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return composeViewPage {
            AppTheme {
                ExternalTradeConfirmScreen(
                    args = args,
                    service = service,
                )
            }
        }
    }
}
