/*
 * Presents an external wallet account as a Compose screen backed by two view models. Both are
 * created through Koin factories from one lifecycle-bound scope. Both are kept in this fragment's
 * own ViewModelStore, so they are reused across configuration changes. The account view model is
 * built without creation parameters. The wallet view model takes the chain id and address from the
 * navigation arguments. The content composable receives the fragment, so it can reach both view
 * models.
 */
package us.calrivo.app.ido.nft.external.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.navArgs
import ea0.AppTheme
import jk0.WalletViewModel
import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import uk0.ExternalAccountViewModel
import us.calrivo.core.ScopeReadOnlyProperty
import z10.ExternalAccountParams
import zb0.composeView

class NftExternalAccountFragment : Fragment() {

    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    val params: ExternalAccountParams by navArgs()

    // The scope is resolved when the fragment is constructed and handed to the view model factory.
    val externalAccountViewModel: ExternalAccountViewModel by scope.let { viewModelScope ->
        val externalAccountOwnerProducer: () -> ViewModelStoreOwner = { this }
        // The fragment is its own owner. The lazy owner is resolved on first use of the store or
        // the extras lambda.
        val externalAccountOwner by lazy(LazyThreadSafetyMode.NONE) { externalAccountOwnerProducer() }
        createViewModelLazy(
            ExternalAccountViewModel::class,
            { externalAccountOwner.viewModelStore },
            {
                (externalAccountOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            {
                // No parameters provider is passed here, unlike the wallet view model below, so
                // only the scope supplies this view model's dependencies.
                getViewModelFactory(
                    externalAccountOwnerProducer(), ExternalAccountViewModel::class, null, null, null, viewModelScope
                )
            }
        )
    }

    val walletViewModel: WalletViewModel by scope.let { viewModelScope ->
        val walletParametersProvider = { parametersOf(params.chainId, params.address) }
        val walletOwnerProducer: () -> ViewModelStoreOwner = { this }
        // Fragment implements HasDefaultViewModelProviderFactory, so the extras below come from
        // the fragment, and CreationExtras.Empty is only a fallback.
        val walletOwner by lazy(LazyThreadSafetyMode.NONE) { walletOwnerProducer() }
        createViewModelLazy(
            WalletViewModel::class,
            { walletOwner.viewModelStore },
            {
                (walletOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            {
                getViewModelFactory(
                    walletOwnerProducer(), WalletViewModel::class, null, walletParametersProvider, null, viewModelScope
                )
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        AppTheme {
            ExternalAccountContent(this)
        }
    }

}
