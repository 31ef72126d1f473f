package viewscreens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.banner2.BannerEffect
import app.banner2.OpenLinkEffect
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

/**
 * Carries out the banner view screen's effects: a redirect opens its link in the browser with the
 * banner's request headers, and then, like an ignored effect, the banner leaves the screen through
 * [externalSender]. [screenName] tags the log line of a link no app could open.
 */
@Composable
fun EventHandler(
    store: Flow<OpenLinkEffect>,
    externalSender: (BannerEffect) -> Unit,
    screenName: String,
) {
    val context = LocalContext.current
    LaunchedEffect(store) {
        store.collect { effect ->
            if (effect is OpenLinkEffect.OpenExternal) {
                val headers = Bundle().apply { effect.headers.forEach { (name, value) -> putString(name, value) } }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(effect.url))
                    .putExtra(Browser.EXTRA_HEADERS, headers)
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Timber.tag(screenName).w(e, "No app opens %s", effect.url)
                }
            }
            externalSender(BannerEffect.NoEffect)
        }
    }
}
