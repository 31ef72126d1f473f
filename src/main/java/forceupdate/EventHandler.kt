/*
 * Collects market actions from the channel and, for an open-page request, opens the store page
 * using the current context and a remembered browser.
 */
package forceupdate

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.browser.rememberWebBrowser
import app.market.openMarketPage
import app.store.EventChannel
import app.update.MarketAction

@Composable
internal fun EventHandler(
    eventDispatcher: EventChannel<MarketAction>,
    snackbarHostState: SnackbarHostState,
) {
    val context = LocalContext.current
    val webBrowser = rememberWebBrowser()

    eventDispatcher.collectOnUi { event ->
        when (event) {
            is MarketAction.OpenMarketPage -> {
                // The event's store entity and a fixed identifier string are passed through
                // unchanged, together with the remembered browser.
                openMarketPage(
                    context,
                    event.appStoreEntity,
                    "us.calrivo",
                    webBrowser,
                )
            }
        }
    }
}
