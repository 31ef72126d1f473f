/*
 * Opens the detail screen for one external NFT transaction. The transaction record passed in the
 * navigation arguments is unpacked field by field into ExternalNftTransactionInfoData, handed to a
 * view model built by Koin, and drawn by a Compose screen inside AppTheme. The view model and its
 * parameters are produced lazily, on first access from onCreateView, and the Koin scope comes from
 * a property bound to the fragment's lifecycle.
 */
package us.calrivo.app.ido.nft.external.transaction.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import theme.AppTheme
import transactionargs.ExternalNftTransactionInfoFragmentArgs
import transactiondata.ExternalNftTransactionInfoData
import transactioninfo.ExternalNftTransactionInfoViewModel
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty

class ExternalNftTransactionInfoFragment : Fragment() {

    private val args by navArgs<ExternalNftTransactionInfoFragmentArgs>()

    @OptIn(KoinInternalApi::class)
    private val viewModel: ExternalNftTransactionInfoViewModel by run {
        val scope: Scope by ScopeReadOnlyProperty { lifecycle }
        // The scope is resolved once, when the fragment is created
        val koinScope = scope
        // Scoped to this fragment's ViewModelStore. The factory and its parameters block run only
        // when no instance is stored yet, so a recreated view reuses the existing view model with
        // its original data.
        viewModels<ExternalNftTransactionInfoViewModel>(
            ownerProducer = { this },
            factoryProducer = {
                getViewModelFactory(
                    this,
                    ExternalNftTransactionInfoViewModel::class,
                    null,
                    {
                        val data = args.transactionData
                        // Fields are passed by position in constructor order. Swapping two fields
                        // of the same type would still compile but would put wrong values on the
                        // screen.
                        parametersOf(
                            ExternalNftTransactionInfoData(
                                data.hash,
                                data.id,
                                data.fromAddress,
                                data.toAddress,
                                data.fee,
                                data.createdAt,
                                data.nftAsset,
                                data.direction,
                                data.error,
                                data.status
                            )
                        )
                    },
                    null,
                    koinScope
                )
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = composeView {
        AppTheme {
            ExternalNftTransactionInfoScreen(viewModel = viewModel)
        }
    }
}
