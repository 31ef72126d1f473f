/*
 * Hosts a Compose screen in a fragment and wires it to a view model and a WebResourceInterceptor,
 * both taken from a Koin scope that LifecycleDelegate derives from the fragment's lifecycle.
 * Neither dependency is created with the fragment; each is resolved on first access, which happens
 * when onCreateView builds the screen content. The screen reports back through
 * processExternalAction, and its one handled action leaves the screen by popping the back stack.
 * The file-level opt-in allows calls to APIs marked KoinInternalApi.
 */
@file:OptIn(KoinInternalApi::class)

package us.calrivo.app.bto.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.extensions.popBackStackSafely
import belrevan.WebResourceInterceptor
import kotlin.LazyThreadSafetyMode
import compose.AppStoreLauncher
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import timer.LifecycleDelegate
import app.banner2.BannerEffect as BtoViewExternalAction
import us.calrivo.bto.view.ui.BtoViewScreen
import view.state.StoreViewModel

class BtoViewFragment : Fragment() {

    private val scope: Scope by LifecycleDelegate { lifecycle }

    // The scope is read once here, when the fragment is built, and the view model is resolved from it later.
    private val viewModel: StoreViewModel by scope.let { koinScope ->
        lazy(LazyThreadSafetyMode.NONE) {
            // The model is created in this fragment's viewModelStore, so the same instance is
            // returned while that store lives, for example across a configuration change.
            resolveViewModel(
                StoreViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                koinScope,
                null
            )
        }
    }
    /**
     * The interceptor is fetched from the scope by ScopeLookup on first access; the SYNCHRONIZED
     * mode makes concurrent first reads share one result.
     */
    private val store: WebResourceInterceptor by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ScopeLookup(scope))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return AppStoreLauncher.launch(this) {
            // viewModel.store is the view model's own property, while the bare store is the
            // interceptor field above.
            BtoViewScreen(viewModel.store, store, ::processExternalAction)
        }
    }

    /**
     * NoEffect is the only action matched here, and it closes the screen.
     */
    private fun processExternalAction(action: BtoViewExternalAction) = when (action) {
        BtoViewExternalAction.NoEffect -> popBackStackSafely()
    }
}
