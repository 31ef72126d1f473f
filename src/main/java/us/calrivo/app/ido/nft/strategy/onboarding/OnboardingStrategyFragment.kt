/*
 * Shows one strategy's onboarding screen as Compose content inside a fragment, themed and wrapped
 * in a Scaffold. The strategyId navigation argument and the scope built from the fragment's
 * lifecycle both feed the factory that builds the view model. The view model is created lazily,
 * only when the composed screen first reads it. After that it is kept in the fragment's ViewModel
 * store, so the factory runs only when no stored instance exists.
 */
package us.calrivo.app.ido.nft.strategy.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import composeview.composeView
import onboardingargs.OnboardingStrategyArgs
import onboardingviewmodel.OnboardingStrategyViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty
import viewmodelfactory.createViewModelFactory

class OnboardingStrategyFragment : Fragment() {
    private val navArgs by navArgs<OnboardingStrategyArgs>()

    val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    // The scope is read once while the fragment is constructed and handed to the factory.
    private val viewModel: OnboardingStrategyViewModel by scope.let { koinScope ->
        viewModels<OnboardingStrategyViewModel> {
            createViewModelFactory(
                this,
                OnboardingStrategyViewModel::class,
                null,
                { parametersOf(navArgs.strategyId) },
                null,
                koinScope
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return composeView {
            AppTheme {
                Scaffold {
                    OnboardingScreen(viewModel = viewModel)
                }
            }
        }
    }
}
