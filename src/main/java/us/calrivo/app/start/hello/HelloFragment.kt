/*
 * Shows the welcome screen as the first step before the EULA. A StoreViewModel resolved through
 * Koin provides the store for the Compose HelloScreen, which is wrapped in the app's themed
 * surface. The screen's outgoing events return to processExternalAction. GoToEula moves to the
 * eulaFragment destination, and GoHome calls stop on the host activity.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package us.calrivo.app.start.hello

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import kotlin.LazyThreadSafetyMode
import app.extensions.navigateTo
import app.ui.hello.StoreViewModel
import org.koin.viewmodel.resolveViewModel
import org.koin.core.scope.Scope
import timer.LifecycleDelegate
import theme.ThemedSurface
import ui.composeView
import us.calrivo.app.R
import app.alerts.Presenter as HomeContainer
import welcome.OnboardingEvent as HelloExternalAction
import us.calrivo.hello.ui.HelloScreen

class HelloFragment : Fragment() {

    private val scope: Scope by LifecycleDelegate { lifecycle }
    /**
     * The view model is kept in this fragment's ViewModelStore with the lifecycle-bound scope.
     * Because it is lazy with no locking, it is created on the first main-thread read inside the
     * composition.
     */
    private val viewModel: StoreViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            StoreViewModel::class,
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
        // Unlike the EULA screen, this one is placed inside ThemedSurface, so the theme is applied
        // here.
        ThemedSurface.RenderSurface {
            HelloScreen(viewModel.store, ::processExternalAction)
        }
    }

    private fun processExternalAction(event: HelloExternalAction) {
        when (event) {
            // ActionOnlyNavDirections carries only the destination id and passes no arguments to
            // the EULA fragment.
            HelloExternalAction.GoToEula -> navigateTo(ActionOnlyNavDirections(R.id.eulaFragment))
            HelloExternalAction.GoHome -> {
                // The cast needs the hosting activity to implement HomeContainer.
                val activity = activity as HomeContainer
                activity.stop()
            }
        }
    }
}
