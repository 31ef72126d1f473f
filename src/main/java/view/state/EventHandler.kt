/*
 * Composable that collects link effects from the event channel on the UI thread and opens external
 * links in a browser built from the current context and configuration. Both handled effects end by
 * sending BannerEffect.NoEffect through sendExternal.
 */
package view.state

import android.content.ActivityNotFoundException
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.banner2.BannerEffect
import app.banner2.OpenLinkEffect
import app.store.EventChannel
import browser.OpenUrlAction
import browser.WebBrowser
import platform.ComposeLocals
import platform.ConfigurationValue

@Composable
fun EventHandler(
        eventDispatcher: EventChannel<OpenLinkEffect>,
        sendExternal: (BannerEffect) -> Unit,
        screenName: String
) {
    val context: Context = LocalContext.current
    val readConfig: ConfigurationValue = ComposeLocals.LocalConfigurationValue.current
    // remember keeps one WebBrowser across recompositions, so later context or configuration
    // changes do not rebuild it.
    val browser = remember { WebBrowser(context, readConfig) }

    eventDispatcher.collectOnUi {
        when (it) {
            is OpenLinkEffect.OpenExternal -> {
                // a link that cannot be opened is silently ignored
                try {
                    OpenUrlAction(it.headers, browser, it.baseUrl).invoke()
                } catch (e: ActivityNotFoundException) {
                } catch (e: SecurityException) {
                } catch (e: IllegalArgumentException) {
                }
                // This runs after a successful open or after one of the three caught exceptions;
                // any other exception type skips it.
                sendExternal(BannerEffect.NoEffect)
            }
            OpenLinkEffect.IgnoredEffect -> sendExternal(BannerEffect.NoEffect)
        }
    }
}
