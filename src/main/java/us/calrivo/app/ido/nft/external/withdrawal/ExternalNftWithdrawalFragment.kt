/*
 * Hosts a Compose screen that uses a WithdrawalViewModel, built by a Koin factory from the nftId
 * and type navigation arguments within a lifecycle-bound scope. The screen is shown in the app
 * theme and is given only the view model, so this fragment handles no screen events itself.
 */
package us.calrivo.app.ido.nft.external.withdrawal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import composeview.composeView
import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty
import withdrawalnav.WithdrawalArgs
import withdrawalviewmodel.WithdrawalViewModel

class ExternalNftWithdrawalFragment : Fragment() {
    /**
     * The scope is obtained through a delegate given the fragment lifecycle, which ties its
     * lifetime to that lifecycle.
     */
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    private val args by navArgs<WithdrawalArgs>()

    // The Koin scope is read while the fragment is constructed; the view model is created on first access.
    @OptIn(KoinInternalApi::class)
    private val viewModel: WithdrawalViewModel by run {
        val fragmentScope = scope
        // The factory lambda reads args lazily, so the withdrawal parameters come from whatever
        // arguments the fragment holds when the view model is created.
        viewModels {
            getViewModelFactory<WithdrawalViewModel>(
                owner = this,
                parameters = { parametersOf(args.nftId, args.type) },
                scope = fragmentScope
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            AppTheme {
                ExternalNftWithdrawalScreen(viewModel = viewModel)
            }
        }
    }
}
