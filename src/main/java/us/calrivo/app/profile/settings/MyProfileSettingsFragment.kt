/*
 * Builds this fragment's view as a Compose screen under CompatTheme, with the fragment itself
 * provided through LocalFragment. A Koin scope tied to the fragment lifecycle supplies the view
 * model factory and two stores, each resolved lazily on first access.
 */
package us.calrivo.app.profile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View

import androidx.compose.runtime.CompositionLocalProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.navArgs

import composition.LocalFragment

import org.koin.androidx.viewmodel.getViewModelFactory
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import profilesettings.MyProfileSettingsFragmentArgs
import profilesettings.MyProfileSettingsViewModel

import settingsstore.SettingsStore

import store.Store

import theme.CompatTheme

import ui.composeView

import us.calrivo.core.ScopeReadOnlyProperty

internal class MyProfileSettingsFragment : Fragment() {

    // Koin scope bound to this fragment's lifecycle.
    private val scope: Scope by ScopeReadOnlyProperty { lifecycle }

    /**
     * The owner producer returns this fragment, so the view model lives in the fragment's own
     * ViewModelStore and is created through a factory taken from the fragment scope.
     */
    private val settingsViewModel: MyProfileSettingsViewModel by run {
        val fragmentScope = scope
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        viewModels<MyProfileSettingsViewModel>(ownerProducer) {
            getViewModelFactory<MyProfileSettingsViewModel>(ownerProducer(), scope = fragmentScope)
        }
    }

    private val args: MyProfileSettingsFragmentArgs by navArgs()

    private val defaultStore: SettingsStore by scope.inject()
    /**
     * The named qualifier selects this binding among other Store bindings, and the star
     * projections leave its type arguments unspecified.
     */
    private val supportStore: Store<*, *, *> by scope.inject(named("SUPPORT_STORE"))

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?,
    ): View = composeView {
        // The view model is first created here, inside the composition.
        val store = settingsViewModel.store
        val connection = store.connect()
        CompatTheme {
            CompositionLocalProvider(LocalFragment provides this@MyProfileSettingsFragment) { MyProfileSettingsScreen() }
        }
    }
}
