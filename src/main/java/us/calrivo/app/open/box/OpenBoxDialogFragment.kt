/*
 * Shows the open-box tab screen as a modal dialog styled by DialogTheme. The usual cancel path is
 * turned off. A back press instead launches a coroutine that sends Back to a Router, which is
 * injected lazily from a Koin scope built from the fragment's lifecycle.
 */
package us.calrivo.app.open.box

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.activity.BaseDialogFragment
import composeui.composeView
import dialogtheme.DialogTheme
import kotlinx.coroutines.launch
import openboxargs.OpenBoxArgs
import org.koin.core.scope.Scope
import router.Router
import routes.Back
import us.calrivo.core.ScopeReadOnlyProperty

class OpenBoxDialogFragment : BaseDialogFragment() {

    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }
    private val lazyService: Lazy<Router> = scope.inject()
    private val viewModel by navArgs<OpenBoxArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            DialogTheme {
                OpenBoxTabScreen()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Keeps outside taps and the standard cancel path from dismissing the dialog.
        isCancelable = false
        return object : Dialog(requireActivity(), theme) {
            // Back press is handed to the router instead of closing the dialog
            override fun onBackPressed() {
                // Runs on the fragment's lifecycleScope, so a pending navigation is cancelled if
                // the fragment is destroyed.
                lifecycleScope.launch {
                    lazyService.value.navigate(Back)
                }
            }
        }
    }
}
