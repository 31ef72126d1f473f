/*
 * Shows the confirm step of an external coin withdrawal as Compose content inside a fragment. The
 * screen's model comes from the navigation arguments, and the content builder comes from a Koin
 * scope built on the fragment's lifecycle. The content reports a ConfirmState through a callback:
 * Back pops the back stack, and Confirmed navigates onward with the fee, amount, previous amount,
 * coin and max-amount flag.
 */
package us.calrivo.app.ido.external.coin.withdrawal.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import composeui.composeView
import confirmscreen.ConfirmToResultDirections
import confirmscreen.ExternalCoinWithdrawalConfirmViewModel
import confirmstate.ConfirmState
import di.ExternalCoinWithdrawalDependency
import org.koin.core.scope.Scope
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.navigateToDirections
import us.calrivo.coreui.extension.popBackStack

internal class ExternalCoinWithdrawalConfirmFragment : Fragment() {
    /**
     * Built lazily from the fragment's arguments bundle on first access, which here happens during
     * composition.
     */
    private val viewModel by navArgs<ExternalCoinWithdrawalConfirmViewModel>()
    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }
    private val dependency: ExternalCoinWithdrawalDependency by scope.inject()

    private fun handleState(state: ConfirmState) = when (state) {
        is ConfirmState.Back -> popBackStack()
        is ConfirmState.Confirmed -> navigateToDirections(
            ConfirmToResultDirections(state.fee, state.amount, state.previousAmount, state.coin, state.isMaxAmount)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = composeView {
        // Remembered, so the same snackbar host survives recomposition and is handed to the
        // content.
        val snackbarHostState = remember { SnackbarHostState() }
        AppTheme {
            with(dependency.createConfirmContentBuilder()) {
                confirmContent(viewModel, snackbarHostState) { state -> handleState(state) }
            }
        }
    }
}
