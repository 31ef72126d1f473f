/*
 * Composable that listens for navigation events from the store and turns each one into a side
 * effect. GoHomeAction is forwarded to the caller as HomeCommand.GoHome, and OpenLinkAction opens
 * its link through a WebBrowser built from the current context and URI handler.
 */
package eula.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import app.eula.state.HomeCommand
import app.eula.state.NavigationAction
import app.store.EventChannel
import browser.WebBrowser

@Composable
internal fun Handle(
    eventDispatcher: EventChannel<NavigationAction>,
    sendExternal: (HomeCommand) -> Unit
){
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // remember without keys builds the browser on first composition and reuses that instance on
    // recompositions.
    val browser = remember {
        WebBrowser(
            context,
            uriHandler
        )
    }
    // Each event is handled by exactly one branch, so a new NavigationAction subclass needs its
    // own case here.
    eventDispatcher.collectOnUi { data ->
        when(data) {

            is NavigationAction.GoHomeAction -> {
                sendExternal(HomeCommand.GoHome)
            }
            is NavigationAction.OpenLinkAction -> {
                browser.open(data.link)
            }
        }
    }

}
