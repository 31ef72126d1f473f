/*
 * Composable that listens on a navigation event channel and turns each event into either a
 * back-stack pop or opening a URL.
 */
package app.profile.ui

import browser.WebBrowser
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.extensions.navigatePopSafely
import app.store.EventChannel
import app.ui.events.NavigationEvent
import ui.navigation.rememberNavController
import androidx.compose.ui.platform.LocalUriHandler

@Composable
fun EventHandler(eventDispatcher: EventChannel<NavigationEvent>) {
    val context = LocalContext.current
    val handler = LocalUriHandler.current
    // remember keeps one WebBrowser across recompositions instead of building a new one on each
    // pass.
    val webBrowser = remember { WebBrowser(context, handler) }
    val navController = rememberNavController()

    eventDispatcher.collectOnUi { event ->
        when (event) {
            // NavigateBack is matched by equality as a single object, while OpenBrowser is matched
            // by type so its url can be read.
            NavigationEvent.NavigateBack -> navController.navigatePopSafely()
            is NavigationEvent.OpenBrowser -> webBrowser.open(event.url)
        }
    }
}
