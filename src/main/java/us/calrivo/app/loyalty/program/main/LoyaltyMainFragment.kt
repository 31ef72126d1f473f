/*
 * Hosts the loyalty main screen in Compose, creating its view model from a lifecycle-bound scope
 * with the navigation arguments, and routes the JOIN_KEY fragment result into that view model's
 * store.
 */
package us.calrivo.app.loyalty.program.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import compose.composeView
import loyaltymain.JoinResultListener
import loyaltymain.LoyaltyMainArgs
import loyaltymain.ViewModelParameters
import loyaltymainui.LoyaltyMainScreen
import loyaltymainui.LoyaltyMainViewModel
import org.koin.androidx.compose.getViewModel
import us.calrivo.core.ScopeReadOnlyProperty

class LoyaltyMainFragment : Fragment() {

    private val viewModelLazy by navArgs<LoyaltyMainArgs>()

    private val scope by ScopeReadOnlyProperty { this.lifecycle }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return composeView {
            // The third parameter is true only when savedInstanceState is non-null, that is, when
            // the fragment is being restored rather than opened fresh.
            val viewModel = getViewModel<LoyaltyMainViewModel>(
                scope = scope,
                parameters = ViewModelParameters(
                    viewModelLazy.loyaltyProgramId,
                    viewModelLazy.authState,
                    savedInstanceState != null
                )
            )
            // JoinResultListener receives this store's dispatcher, so join results reach the same
            // view model that is passed to LoyaltyMainScreen.
            val joinKey = viewModel.store.dispatcher()
            // Forwards the "JOIN_KEY" fragment result to the view model's store
            setFragmentResultListener("JOIN_KEY", JoinResultListener(joinKey))
            LoyaltyMainScreen(
                viewModel = viewModel,
                onNavigate = LoyaltyMainNavigator(this@LoyaltyMainFragment)
            )
        }
    }
}
