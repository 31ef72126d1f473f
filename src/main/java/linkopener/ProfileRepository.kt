package linkopener

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a link in an app that can view it (a browser for web links).
 */
class ProfileRepository(private val context: Context) {

    /**
     * Starts the viewer for [link]; when no app can show it, [onError] runs instead.
     */
    fun openLink(link: String, onError: () -> Any?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onError()
        }
    }

    /**
     * Opens the payment page at [link] in a viewer app; [onResult] gets true once the page was
     * handed to that app, false when no app can show it.
     */
    fun requestPayment(link: String, onResult: (Boolean) -> Unit) {
        var opened = true
        openLink(link) { opened = false }
        onResult(opened)
    }
}
