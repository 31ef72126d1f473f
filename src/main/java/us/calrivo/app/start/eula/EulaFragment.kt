/*
 * Shows the EULA screen inside a fragment. A Koin-resolved EulaViewModel supplies the store that
 * the Compose EulaScreen renders, and the screen sends its outgoing actions back to
 * processExternalAction. The single handled action, GoHome, hands control to the host activity by
 * calling stop on it.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package us.calrivo.app.start.eula

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import eula.screen.EulaViewModel
import kotlin.LazyThreadSafetyMode
import org.koin.viewmodel.resolveViewModel
import org.koin.core.scope.Scope
import timer.LifecycleDelegate
import ui.composeView
import app.alerts.Presenter as HomeContainer
import app.eula.state.HomeCommand as EulaExternalAction
import us.calrivo.eula.ui.EulaScreen

class EulaFragment : Fragment() {
    private val scope: Scope by LifecycleDelegate { lifecycle }
    /**
     * The view model is resolved once, on first access, into this fragment's ViewModelStore and
     * the lifecycle-bound Koin scope. NONE means there is no locking, so it is read only from the
     * main thread.
     */
    private val viewModel: EulaViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            EulaViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = scope
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = composeView {
        EulaScreen(viewModel.store, ::processExternalAction)
    }

    private fun processExternalAction(action: EulaExternalAction) {
        when (action) {
            EulaExternalAction.GoHome -> {
                // The host activity must be a HomeContainer, or this cast throws.
                val activity = activity as HomeContainer
                activity.stop()
            }
        }
    }
}
