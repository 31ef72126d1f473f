package browser

import android.content.Context
import androidx.compose.ui.platform.UriHandler

/**
 * Opens web links from the app's screens in the system browser, through the screen's UriHandler.
 */
class WebBrowser(
    private val context: Context,
    private val uriHandler: UriHandler,
) {
    fun open(url: String) {
        uriHandler.openUri(url)
    }

    fun openUrl(url: String) = open(url)
}
