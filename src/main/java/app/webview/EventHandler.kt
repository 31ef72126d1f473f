/*
 * Collects web screen events on the UI thread and turns each into an action: back navigation, a
 * support request, an error snackbar or opening a URL in a browser. Back first uses the WebView's
 * own history through the two supplied lambdas and only closes the screen through sendExternal
 * when there is none.
 */
package app.webview

import androidx.compose.material3.SnackbarHostState as d3_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import app.errors.ExceptionSnackbarHandler
import app.store.EventChannel
import app.store.StoreLambda
import app.support.SupportAction
import browser.WebBrowser
import us.calrivo.webview.controller.WebViewExternalAction as Effect
import webcontract.Event

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<Event>,
    sendExternal: (Effect) -> Unit,
    sendSupport: StoreLambda,
    screenName: String,
    snackbarHostState: d3_2,
    canGoBackInWeb: () -> Boolean,
    goBackInWeb: () -> Unit
) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // remember keeps one WebBrowser across recompositions, built from the context and URI handler
    // of the first composition.
    val webBrowser = remember { WebBrowser(context, uriHandler) }
    eventDispatcher.collectOnUi(
        collect = { event ->
            when (event) {
                Event.BackPressed -> {
                    // Checked on every press, so it follows the WebView's current history.
                    if (canGoBackInWeb.invoke()) goBackInWeb.invoke() else sendExternal(
                        Effect.Close
                    )
                }

                is Event.Support -> sendSupport(
                    SupportAction.PlainClick
                )

                is Event.Error -> ExceptionSnackbarHandler.handleException(
                    snackbarHostState,
                    event.exception,
                    context,
                    screenName,
                )

                is Event.OpenUrl -> webBrowser.openUrl(event.url)
            }
        }
    )
}
