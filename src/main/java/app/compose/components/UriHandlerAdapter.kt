/*
 * Adapts WebBrowser to UriHandler: each openUri call is forwarded to open.
 */
package app.compose.components

import androidx.compose.ui.platform.UriHandler
import browser.WebBrowser

class UriHandlerAdapter(
    val launcher: WebBrowser
) : UriHandler {

    override fun openUri(uri: String) {
        launcher.open(uri)
    }
}
