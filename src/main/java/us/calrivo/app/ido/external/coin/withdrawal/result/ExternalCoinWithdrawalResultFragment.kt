/*
 * Shows the result step of an external coin withdrawal. The fragment's Compose view renders
 * content inside AppTheme, using a builder from a lifecycle-based Koin scope and the model read
 * from the navigation arguments. It passes no callback, so nothing here navigates.
 */
package us.calrivo.app.ido.external.coin.withdrawal.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import composeui.composeView
import di.ExternalCoinWithdrawalDependency
import org.koin.core.scope.Scope
import resultscreen.ExternalCoinWithdrawalResultViewModel
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty

internal class ExternalCoinWithdrawalResultFragment : Fragment() {
    /**
     * Read lazily from the fragment's arguments bundle.
     */
    private val viewModel by navArgs<ExternalCoinWithdrawalResultViewModel>()
    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }
    private val dependency: ExternalCoinWithdrawalDependency by scope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = composeView {
        AppTheme {
            with(dependency.createResultContentBuilder()) { content(viewModel) }
        }
    }
}
