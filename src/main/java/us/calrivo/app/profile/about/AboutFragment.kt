/*
 * Hosts the about screen: a Koin scope tied to the fragment's lifecycle supplies the
 * AboutViewModel, which onCreateView passes to AboutScreen inside AppTheme through a Compose view.
 */
package us.calrivo.app.profile.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import app.ui.about.AboutDependencies as AboutViewModel

import compose.createComposeView

import org.koin.viewmodel.factory.KoinViewModelFactory
import org.koin.core.scope.Scope

import theme.AppTheme

import us.calrivo.core.ScopeReadOnlyProperty

class AboutFragment : Fragment() {

    /**
     * The view model delegate below reads this property while the fragment is being constructed,
     * so it must stay declared above it.
     */
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    // The view model is resolved from the fragment's lifecycle-bound Koin scope.
    private val viewModel: AboutViewModel by scope.let { viewModelScope ->
        viewModels {
            // viewModels keeps the created instance, so this factory runs only when none is stored
            // for the fragment yet.
            KoinViewModelFactory(AboutViewModel::class, viewModelScope, null, null)
        }
    }

    /**
     * Returns a Compose-backed view, so the layout comes from AboutScreen and not an inflated
     * resource.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        createComposeView(
            fragment = this,
            composeView = {
                AppTheme.Content(
                    content = {
                        AboutScreen(
                            viewModel = viewModel,
                        )
                    }
                )
            }
        )
}
