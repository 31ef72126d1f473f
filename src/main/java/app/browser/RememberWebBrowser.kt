package app.browser

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import browser.WebBrowser

/**
 * The screen's web browser: opens links through the composition's UriHandler. Remembered per
 * context and handler, so recompositions reuse the same instance.
 */
@Composable
fun rememberWebBrowser(): WebBrowser {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    return remember(context, uriHandler) { WebBrowser(context, uriHandler) }
}
