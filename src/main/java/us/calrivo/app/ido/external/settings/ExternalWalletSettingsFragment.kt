/*
 * Hosts the external wallet settings screen as a Compose view: onCreateView returns a composeView
 * that wraps ExternalWalletSettingsContent in AppTheme and hands it this fragment.
 */
package us.calrivo.app.ido.external.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.core.scope.Scope
import store.Store
import theme.AppTheme
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty

class ExternalWalletSettingsFragment : Fragment() {

    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    /**
     * Koin's inject is lazy, so walletService is looked up in the lifecycle-bound scope on first
     * read.
     */
    private val walletService: Store by scope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return composeView {
            AppTheme {
                ExternalWalletSettingsContent(this@ExternalWalletSettingsFragment)
            }
        }
    }

}
