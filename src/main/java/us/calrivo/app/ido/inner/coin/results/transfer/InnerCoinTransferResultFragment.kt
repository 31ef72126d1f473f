/*
 * Shows the result of an inner coin transfer as a Compose screen hosted in a fragment. The
 * navigation arguments are packed into an InnerCoinTransferResultParams and handed to Koin, which
 * builds the view model within the fragment's lifecycle-bound scope. The screen is wrapped in
 * AppTheme, and its close callback pops the back stack.
 */
package us.calrivo.app.ido.inner.coin.results.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import coinresultargs.InnerCoinTransferResultArgs

import cointransfer.InnerCoinTransferResultParams
import cointransfer.InnerCoinTransferResultViewModel

import composeui.composeView

import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

import theme.AppTheme

import us.calrivo.core.ScopeReadOnlyProperty

@OptIn(KoinInternalApi::class)
class InnerCoinTransferResultFragment : Fragment() {

    // Koin scope bound to the fragment's lifecycle
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    /**
     * Despite its name, this property holds the navigation arguments, not a view model. It is read
     * only when the factory lambda runs, on first access to coinViewModel.
     */
    private val transferViewModel: InnerCoinTransferResultArgs by navArgs()

    // Created by Koin from the fragment's own scope, with the navigation arguments as parameters
    private val coinViewModel: InnerCoinTransferResultViewModel by scope.let { koinScope ->
        viewModels {
            getViewModelFactory(
                this,
                InnerCoinTransferResultViewModel::class,
                null,
                {
                    // The six values are passed by position, so their order must match the
                    // InnerCoinTransferResultParams constructor.
                    parametersOf(
                        InnerCoinTransferResultParams(
                            transferViewModel.address,
                            transferViewModel.amount,
                            transferViewModel.fee,
                            transferViewModel.transactionId,
                            transferViewModel.coin,
                            transferViewModel.isSuccessful,
                        )
                    )
                },
                null,
                koinScope
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        composeView {
            AppTheme {
                // coinViewModel is first touched here, during composition, so the view model is
                // created only once the view is built.
                InnerCoinTransferResultScreen(coinViewModel) { findNavController().popBackStack() }
            }
        }
}
