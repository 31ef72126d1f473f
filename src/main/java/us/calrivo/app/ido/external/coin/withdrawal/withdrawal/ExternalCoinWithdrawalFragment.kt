/*
 * Shows the entry step of an external coin withdrawal as Compose content in a fragment. The
 * content builder comes from a Koin scope built on the fragment's lifecycle. The builder is handed
 * the model from the navigation arguments, a remembered snackbar host and a callback.
 * WithdrawalState.Back pops the back stack, and Submit navigates with the fee, coin, amount and
 * address.
 */
package us.calrivo.app.ido.external.coin.withdrawal.withdrawal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import composeui.composeView
import di.ExternalCoinWithdrawalDependency
import org.koin.core.scope.Scope
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigateToDirections
import us.calrivo.coreui.extension.popBackStack
import withdrawalscreen.ExternalCoinWithdrawalViewModel
import withdrawalscreen.WithdrawalToConfirmDirections
import withdrawalstate.WithdrawalState

internal class ExternalCoinWithdrawalFragment : Fragment() {
    private val viewModel by navArgs<ExternalCoinWithdrawalViewModel>()
    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }
    /**
     * Resolved lazily by Koin on first use, which happens when the composition calls
     * createWithdrawContentBuilder.
     */
    private val dependency: ExternalCoinWithdrawalDependency by scope.inject()

    private fun handleState(state: WithdrawalState) = when (state) {
        is WithdrawalState.Back -> popBackStack()
        is WithdrawalState.Submit -> navigateToDirections(
            WithdrawalToConfirmDirections(state.fee, state.coin, state.amount, state.address)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        val snackbarHostState = remember { SnackbarHostState() }
        AppTheme {
            with(dependency.createWithdrawContentBuilder()) {
                withdrawContent(viewModel, snackbarHostState) { state -> handleState(state) }
            }
        }
    }
}
