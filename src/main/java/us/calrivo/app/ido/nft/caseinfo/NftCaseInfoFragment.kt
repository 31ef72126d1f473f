/*
 * Shows a case-info screen in Compose. Its view model and an external wallet store both come from
 * a lifecycle-bound Koin scope. The navigation arguments become the view model's creation
 * parameters. The content composable gets the fragment itself, so it can reach both dependencies.
 */
package us.calrivo.app.ido.nft.caseinfo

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
import i01.ExternalWalletStore
import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import us.calrivo.core.ScopeReadOnlyProperty
import xs0.CaseInfoViewModel
import y10.CaseInfoParams
import zb0.composeView
import org.koin.core.parameter.parametersOf

class NftCaseInfoFragment : Fragment() {

    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    /**
     * This is read through navArgs, so reading it before the fragment has arguments throws.
     */
    val params: CaseInfoParams by navArgs()

    // The scope is resolved when the fragment is constructed and handed to the view model factory.
    val viewModel: CaseInfoViewModel by scope.let { viewModelScope ->
        val parametersProvider =
            { parametersOf(params.crimeId, params.creatorId, params.creatorType) }
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // The owner is the fragment itself, so the view model lives in this fragment's
        // ViewModelStore and survives configuration changes.
        val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        createViewModelLazy(
            CaseInfoViewModel::class,
            { owner.viewModelStore },
            {
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            {
                // The factory only builds a view model when none is stored yet. Only then does
                // parametersProvider read params, passing crimeId, creatorId and creatorType in
                // that order.
                getViewModelFactory(
                    ownerProducer(), CaseInfoViewModel::class, null, parametersProvider, null, viewModelScope
                )
            }
        )
    }

    /**
     * This is resolved lazily from the same scope under the ADD_EXTERNAL_WALLET_STORE qualifier.
     * SYNCHRONIZED makes concurrent first accesses resolve it only once.
     */
    val externalWalletStore: ExternalWalletStore by scope.inject(
        named("ADD_EXTERNAL_WALLET_STORE"),
        LazyThreadSafetyMode.SYNCHRONIZED
    )


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = composeView {
        AppTheme {
            CaseInfoContent(this)
        }
    }

}
