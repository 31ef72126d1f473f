/*
 * Shows a transaction's details on a Compose screen. The navigation arguments supply the view
 * model, and a scope built from the fragment's lifecycle supplies the TransactionInfoService. Both
 * are passed to ExternalTransactionInfoScreen inside IdoTheme.
 */
package us.calrivo.app.ido.external.coin.transaction.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import composeview.contentView
import infoargs.ExternalTransactionInfoViewModel
import infoservice.TransactionInfoService
import theme.IdoTheme
import us.calrivo.core.ScopeReadOnlyProperty

class ExternalTransactionInfoFragment : Fragment() {

    private val infoViewModel by navArgs<ExternalTransactionInfoViewModel>()

    private val scope by ScopeReadOnlyProperty { lifecycle }
    private val service by scope.inject<TransactionInfoService>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = contentView {
        IdoTheme {
            // navArgs reads the arguments lazily, so they are first read here when the content
            // composes, and the fragment's arguments must be set by then.
            ExternalTransactionInfoScreen(service, infoViewModel)
        }
    }
}
