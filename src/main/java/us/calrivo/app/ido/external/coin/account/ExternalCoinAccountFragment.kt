/*
 * Shows an external coin account screen in Compose. A scope built from the fragment's lifecycle
 * supplies both the transfer component and the view model's scope. The view model is created with
 * the account id from the navigation arguments. Creating the view registers a listener for
 * transfer results before the themed screen is drawn.
 */
package us.calrivo.app.ido.external.coin.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import coinaccount.ExternalCoinAccountFragmentArgs
import coinaccount.TransferResultListener
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf
import theme.IdoApp
import transfer.TransferComponent
import ui.composeView
import us.calrivo.core.ScopeReadOnlyProperty
import viewmodel.ExternalCoinAccountViewModel

class ExternalCoinAccountFragment : Fragment() {
    /**
     * Built from the fragment lifecycle; transferComponent and the view model factory both resolve
     * from it.
     */
    private val scope by ScopeReadOnlyProperty { lifecycle }

    private val args by navArgs<ExternalCoinAccountFragmentArgs>()
    private val transferComponent by scope.inject<TransferComponent>()

    // The scope is taken when the fragment is built, the factory only runs later.
    private val viewModel: ExternalCoinAccountViewModel by scope.let { viewModelScope ->
        viewModels<ExternalCoinAccountViewModel> {
            getViewModelFactory(
                owner = this,
                clazz = ExternalCoinAccountViewModel::class,
                parameters = { parametersOf(args.account.id) },
                scope = viewModelScope,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        // Results posted under this key go to the transfer component's handler, so the sender must
        // use the same key.
        setFragmentResultListener(
            "transfer_result_key",
            TransferResultListener(transferComponent.resultHandler()),
        )

        IdoApp {
            ExternalCoinAccountScreen(viewModel)
        }
    }
}
