/*
 * Shows the main external trade screen as a Compose page, giving it the typed navigation arguments
 * and a service resolved from a scope bound to this fragment's lifecycle.
 */
package us.calrivo.app.ido.external.coin.trade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import composeview.composeViewPage
import navargs.ExternalTradeMainFragmentArgs
import org.koin.core.scope.Scope
import scoped.ScopedService
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty

class ExternalTradeMainFragment : Fragment() {
    /**
     * The scope follows this fragment's lifecycle, so the service shares its lifetime.
     */
    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }
    private val service by scope.inject<ScopedService>()

    /**
     * Throws on first access if the fragment was started without arguments.
     */
    private val args by navArgs<ExternalTradeMainFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return composeViewPage {
            AppTheme {
                ExternalTradeMainScreen(
                    args = args,
                    service = service,
                )
            }
        }
    }
}
