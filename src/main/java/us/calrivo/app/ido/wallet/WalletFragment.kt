/*
 * Hosts the wallet screen and turns fragment results from other screens into actions on the wallet
 * store. A Koin factory bound to the fragment's lifecycle scope builds the view model. The Compose
 * tree gets that view model, with WalletService as its navigator. The register methods read
 * viewLifecycleOwner, so they must be called only after the view exists.
 */
package us.calrivo.app.ido.wallet

import actions.WalletChangedAction
import actions.WalletImportedAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import services.WalletService
import theme.AppTheme
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.external.wallet.controller.store.ExternalWalletAction
import viewmodel.WalletViewModel

class WalletFragment : Fragment() {

    private val scope by ScopeReadOnlyProperty { lifecycle }

    // The scope is resolved when the fragment is created; the factory only uses it later.
    val viewModel: WalletViewModel by scope.let { koinScope ->
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // ownerProducer returns this fragment, so the view model lives in the fragment's own
        // ViewModelStore and survives configuration changes; the Koin factory gets the same owner.
        viewModels<WalletViewModel>(ownerProducer) {
            getViewModelFactory<WalletViewModel>(ownerProducer(), scope = koinScope)
        }
    }

    private val walletService: WalletService by scope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = composeView {
        AppTheme {
            MainNavigation(
                view = this@WalletFragment,
                viewModel = viewModel,
                navigator = walletService,
            )
        }
    }

    /**
     * Each key maps to one action, and the bundle is ignored, so any result under that key
     * dispatches.
     */
    fun registerWalletResultListeners() {
        viewLifecycleOwner.lifecycleScope

        // One dispatcher is fetched here and captured by all three listeners.
        val callback = viewModel.store.dispatcher()
        setFragmentResultListener("WALLET_CHANGED_KEY") { _, _ ->
            callback(WalletChangedAction)
        }
        setFragmentResultListener("WALLET_REMOVE_KEY") { _, _ ->
            callback(
                ExternalWalletAction.ShowWalletChangedNotification(
                    ExternalWalletAction.ShowWalletChangedNotification.Notification.REMOVED
                )
            )
        }
        setFragmentResultListener("WALLET_ACTIVATE_KEY") { _, _ ->
            callback(
                ExternalWalletAction.ShowWalletChangedNotification(
                    ExternalWalletAction.ShowWalletChangedNotification.Notification.ACTIVATED
                )
            )
        }
    }

    fun registerWalletImportListener() {
        viewLifecycleOwner.lifecycleScope

        val callback = viewModel.store.dispatcher()
        // Only a bundle with isImported set to true dispatches; a missing key reads as false, so
        // that result is dropped.
        setFragmentResultListener("WALLET_IMPORT_KEY") { _, bundle ->
            if (bundle.getBoolean("isImported")) {
                callback(WalletImportedAction)
            }
        }
    }
}
