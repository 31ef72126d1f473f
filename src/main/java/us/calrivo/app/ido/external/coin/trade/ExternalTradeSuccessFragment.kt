/*
 * Shows the trade success screen and owns the exit from the trade flow: the screen's
 * back-to-wallet action and the system back button both call one method that posts a success flag
 * as a fragment result, then pops through the trade main destination.
 */
package us.calrivo.app.ido.external.coin.trade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import composeview.composeViewPage
import navargs.ExternalTradeSuccessFragmentArgs
import org.koin.core.scope.Scope
import scoped.ScopedService
import theme.AppTheme
import us.calrivo.R
import us.calrivo.core.ScopeReadOnlyProperty
import us.calrivo.coreui.extension.popBackStackTo

class ExternalTradeSuccessFragment : Fragment() {
    private val scope: Scope by ScopeReadOnlyProperty { this.lifecycle }
    private val service by scope.inject<ScopedService>()

    private val args by navArgs<ExternalTradeSuccessFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // system back leaves the trade flow the same way and reports the result
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            navigateBackToWalletMain()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return composeViewPage {
            AppTheme {
                ExternalTradeSuccessScreen(
                    args = args,
                    service = service,
                    onBackToWallet = ::navigateBackToWalletMain,
                )
            }
        }
    }

    // reports the successful transfer and pops the back stack past the trade main screen
    fun navigateBackToWalletMain() {
        // Listeners on this key receive the flag, which is always true here.
        setFragmentResult(
            "transfer_result_key",
            bundleOf("is_successful_transfer" to true),
        )
        // With inclusive set, the trade main destination is popped too, along with everything
        // above it.
        popBackStackTo(R.id.externalTradeMainFragment, this, inclusive = true)
    }
}
