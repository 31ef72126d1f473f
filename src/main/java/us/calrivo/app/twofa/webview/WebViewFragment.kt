/*
 * Shows a web page as a Compose screen inside a fragment. The web controller is built from this
 * fragment's navigation arguments, passed as a Koin parameter. The support store comes from the
 * same lifecycle-bound scope under the "SUPPORT_STORE" qualifier, with no parameters. The screen
 * sends its exit requests back through processExternalAction, which handles only closing.
 */
package us.calrivo.app.twofa.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.navArgs
import app.extensions.popBackStackSafely
import app.mvi.Action
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.webview.contract.WebLinkState
import app.webview.nav.WebViewFragmentArgs
import ui.composeView
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import timer.LifecycleDelegate
import us.calrivo.webview.controller.WebViewExternalAction
import us.calrivo.webview.ui.WebViewScreen
import webcontract.Event

class WebViewFragment : Fragment() {

    private val scope: Scope by LifecycleDelegate { lifecycle }

    /**
     * Holds the navigation arguments; they are read inside the parameters lambda, so only when the
     * controller is first resolved.
     */
    private val viewModelLazy:  NavArgsLazy<WebViewFragmentArgs> = navArgs()

    // The controller is created with this screen's navigation arguments
    private val controllerLazy = scope.inject<JetpackStatefulStore<Action, WebLinkState, Event>>(
        parameters = {
            parametersOf(viewModelLazy.value)
        }
    )

    /**
     * An empty parametersOf means the support store's definition is resolved with no parameters.
     */
    private val storeControllerLazy = scope.inject<JetpackStatefulStore<SupportAction, SupportState, SupportEffect>>(
        parameters = {
            parametersOf()
        },
        qualifier = named("SUPPORT_STORE")
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return composeView {
            // Both stores are resolved here, on the first read of value during composition.
            WebViewScreen(
                webViewController = controllerLazy.value,
                supportViewController = storeControllerLazy.value,
                processAction = ::processExternalAction
            )
        }
    }

    private fun processExternalAction(action: WebViewExternalAction) {
        // Close is the only case, and it leaves the screen with no result for the previous
        // destination.
        when (action) {
            is WebViewExternalAction.Close -> popBackStackSafely()
        }
    }

}
