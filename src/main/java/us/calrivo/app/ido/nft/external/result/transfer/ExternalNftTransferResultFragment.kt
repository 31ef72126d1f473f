/*
 * Shows the outcome screen of an external NFT transfer. The navigation arguments are packed into
 * one ExternalNftTransferResultData, which Koin passes to the view model as its construction
 * parameter, and the Compose screen reads that view model. The view model is built lazily, on its
 * first access in onCreateView, so the arguments are only read once the fragment has them.
 */
package us.calrivo.app.ido.nft.external.result.transfer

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
import transferargs.ExternalNftTransferResultFragmentArgs
import transferdata.ExternalNftTransferResultData
import transferresult.ExternalNftTransferResultViewModel
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty

class ExternalNftTransferResultFragment : Fragment() {

    /**
     * Read lazily from the fragment's arguments Bundle. navArgs throws if the fragment has no
     * arguments, so the fragment must be opened through navigation with these arguments.
     */
    private val args by navArgs<ExternalNftTransferResultFragmentArgs>()

    @OptIn(KoinInternalApi::class)
    private val viewModel: ExternalNftTransferResultViewModel by run {
        val scope: Scope by ScopeReadOnlyProperty { lifecycle }
        // The scope is resolved once, when the fragment is created
        val koinScope = scope
        // Owned by this fragment, so the view model survives configuration changes, and the
        // parameters block runs only when a new instance has to be built.
        viewModels<ExternalNftTransferResultViewModel>(
            ownerProducer = { this },
            factoryProducer = {
                getViewModelFactory(
                    this,
                    ExternalNftTransferResultViewModel::class,
                    null,
                    {
                        // Values are passed by position, so their order must match the data class
                        // constructor. The last value joins to "ExternalTransfer_NFT_TxCreated".
                        parametersOf(
                            ExternalNftTransferResultData(
                                args.isSuccess,
                                args.address,
                                args.nftAsset,
                                args.transactionHash,
                                args.networkName,
                                args.rarity,
                                args.isIncoming,
                                arrayOf("ExternalTransfer", "NFT", "TxCreated").joinToString("_")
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
            ExternalNftTransferResultScreen(viewModel = viewModel)
        }
    }
}
