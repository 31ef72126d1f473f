/*
 * Hosts the wallet import Compose screen in a fragment and turns its events into navigation. Two
 * WalletService instances, the default one and the one qualified SUPPORT_STORE, come from a scope
 * built on the fragment's lifecycle and are both handed to WalletImportRoot. Each event the screen
 * emits goes to handleImportEvent, which either just closes the screen or first posts a fragment
 * result.
 */
package us.calrivo.app.importwallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import event.ImportWalletEvent
import keyboard.hideKeyboard
import org.koin.core.qualifier.named
import theme.AppTheme
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.popBackStack
import wallet.WalletService

class ImportWalletFragment : Fragment() {
    /**
     * Scope built from this fragment's lifecycle; both services below are injected from it lazily,
     * so they resolve on first access in onCreateView.
     */
    private val scope by ScopeReadOnlyProperty { lifecycle }
    private val service: WalletService by scope.inject()
    private val supportStoreService: WalletService by scope.inject(named("SUPPORT_STORE"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        return composeView(
            fragment = this,
            content = {
                AppTheme {
                    WalletImportRoot(
                        service = service,
                        supportStoreService = supportStoreService,
                        onEvent = { handleImportEvent(this, it) })
                }
            })
    }

    companion object {
        // Closes the screen; after a successful import the result is passed back to the caller first.
        fun handleImportEvent(fragment: ImportWalletFragment, event: ImportWalletEvent) {
            when (event) {
                ImportWalletEvent.Close -> {
                    // The keyboard is hidden before popping so it does not stay open over the
                    // previous screen; requireView throws if the view is already gone.
                    fragment.requireView().hideKeyboard()
                    fragment.popBackStack()
                }
                ImportWalletEvent.Imported -> {
                    val result = Bundle().apply {
                        putBoolean("isImported", true)
                    }
                    // The bundle only ever carries isImported = true, and listeners registered for
                    // WALLET_IMPORT_KEY receive it; the Close path posts no result.
                    fragment.setFragmentResult("WALLET_IMPORT_KEY", result)
                    fragment.popBackStack()
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
