/*
 * Shows the crypto agreement screen in Compose and ties the Back button to declining the
 * agreement. The navigation args, plus a store and repository taken from a scope built on the
 * fragment's lifecycle, are passed into the screen, and the same repository field is used for the
 * decline on Back.
 */
package us.calrivo.app.agreement.crypto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.c0_2
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import args.CryptoAgreementFragmentArgs
import compose.composeContent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import navigation.BackPressedCallback
import repository.AgreementRepository
import store.Store
import ui.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty

class CryptoAgreementFragment : Fragment() {
    private val scope by ScopeReadOnlyProperty { lifecycle }

    private val args: CryptoAgreementFragmentArgs by navArgs()
    private val agreementStore: Store by scope.inject()
    private val agreementRepository: AgreementRepository by scope.inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeContent {
        AppTheme {
            CryptoAgreementScreen(args, agreementStore, agreementRepository)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        c0_2.g(
            requireActivity().onBackPressedDispatcher,
            viewLifecycleOwner,
            BackPressedCallback {
                // GlobalScope keeps the decline call running after this fragment's view or
                // lifecycle ends, since nothing here cancels it.
                GlobalScope.launch {
                    agreementRepository.decline()
                }
            }
        )
    }
}
