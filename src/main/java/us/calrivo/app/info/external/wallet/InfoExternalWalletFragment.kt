/*
 * Shows the external wallet info Compose screen with an injected WalletService, and pops the back
 * stack when the screen asks to close.
 */
package us.calrivo.app.info.external.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import externalwallet.InfoExternalWalletScreen
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.popBackStack
import wallet.WalletService

class InfoExternalWalletFragment : Fragment() {
    /**
     * Scope built from the fragment lifecycle; the service is resolved lazily from it on first use
     * in onCreateView.
     */
    private val scope by ScopeReadOnlyProperty { lifecycle }
    private val service: WalletService by scope.inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View = composeView(
        fragment = this,
        content = {
            InfoExternalWalletScreen(
                service = service, onClose = { popBackStack() })
        })
}
