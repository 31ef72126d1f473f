/*
 * Connects a screen's channel of AuthEffect values to EventHandlerAction. It resolves the hosting
 * activity and builds a FeedDependencies and a WebBrowser once per composition. It then hands
 * them, with the snackbar host, navigator and screen name, to EventHandlerAction for each effect
 * that collectOnUi delivers.
 */
package auth.eventhandler

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import app.ui.compose.findActivity
import app.feed.FeedDependencies
import app.store.EventChannel
import browser.WebBrowser
import auth.screen.AuthEffect
import cafe.adriel.voyager.navigator.Navigator

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<AuthEffect>,
    snackbarHostState: SnackbarHostState,
    navigator: Navigator,
    screenName: String
) {
    val context = LocalContext.current
    // Throws if findActivity returns null, and the cast throws if the activity is not an
    // ActivityRef, so this composable only works inside such an activity.
    val activityRef = requireNotNull(context.findActivity()) as app.activity.ActivityRef
    // remember has no keys, so the same FeedDependencies is kept across recompositions even if the
    // context changes.
    val feedDependencies = remember { FeedDependencies(context = context) }
    val uriHandler = LocalUriHandler.current
    // Also remembered without keys, so the WebBrowser keeps the uriHandler from the first
    // composition.
    val webBrowser = remember { WebBrowser(
        context = context,
        uriHandler = uriHandler
    ) }
    eventDispatcher.collectOnUi { effect ->
        EventHandlerAction(
            feedDependencies = feedDependencies,
            screenName = screenName,
            webBrowser = webBrowser,
            snackbarHostState = snackbarHostState,
            context = context,
            navigator = navigator,
            activity = activityRef,
            effect = effect
        )
    }
}
