/*
 * Shows the strategy selection screen as Compose content inside a fragment, keyed by the
 * ethAddress navigation argument. That value and the scope built from the fragment's lifecycle
 * both feed the factory that builds the view model. The view model is created lazily, only when
 * the composed screen first reads it. It is then kept in the fragment's ViewModel store, so the
 * factory runs only when no stored instance exists.
 */
package us.calrivo.app.ido.nft.strategy.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import composeview.composeView
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import selectargs.SelectStrategyArgs
import selectviewmodel.SelectStrategyViewModel
import theme.AppTheme
import us.calrivo.core.ScopeReadOnlyProperty
import viewmodelfactory.createViewModelFactory

class SelectStrategyFragment : Fragment() {
    private val navArgs by navArgs<SelectStrategyArgs>()

    val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    // The scope is read once while the fragment is constructed and handed to the factory.
    private val viewModel: SelectStrategyViewModel by scope.let { koinScope ->
        viewModels<SelectStrategyViewModel> {
            createViewModelFactory(
                this,
                SelectStrategyViewModel::class,
                null,
                { parametersOf(navArgs.ethAddress) },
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
                    SelectStrategyScreen(viewModel = viewModel)
                }
            }
        }
    }
}
