/*
 * Hosts the NFT glasses info screen as Compose content in the app theme. The view model comes from
 * a Koin factory tied to the lifecycle-bound scope and is given the owner wallet address and both
 * NFT tokens from the navigation arguments. The wallet store is taken from the same scope under a
 * named qualifier. The screen receives a callback that starts a wallet login with retry enabled.
 */
package us.calrivo.app.ido.nft.glassesinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import compose.composable

import navargs.NftGlassesInfoFragmentArgs

import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import theme.AppTheme

import us.calrivo.core.ScopeReadOnlyProperty

import viewmodel.NftGlassesInfoViewModel

import wallet.WalletStore

class NftGlassesInfoFragment : Fragment() {

    //NavigationArgument
    private val navArgs by navArgs<NftGlassesInfoFragmentArgs>()

    // Koin scope bound to the fragment's lifecycle
    private val scope by ScopeReadOnlyProperty { lifecycle }

    // ViewModels
    private val viewModel: NftGlassesInfoViewModel by scope.let { viewModelScope ->
        viewModels {
            // The view model is created lazily on first access, so the navigation arguments are
            // read only then, once the fragment has its arguments.
            getViewModelFactory(
                this,
                NftGlassesInfoViewModel::class,
                parameters = {
                    parametersOf(navArgs.ownerWalletAddress, navArgs.mainNftToken, navArgs.glassesNftToken)
                },
                scope = viewModelScope
            )
        }
    }

    private val walletStore: WalletStore by scope.inject(named("ADD_EXTERNAL_WALLET_STORE"))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composable {
        AppTheme {
            NftGlassesInfoScreen(
                viewModel = viewModel,
                loginWithWalletAndRetry = { walletStore.startLoginWithWallet(retry = true) }
            )
        }
    }
}
