package appstore

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Holds the message to show once the sign-in that an error asked for has finished.
 */
object AppStoreLauncher {
    var pendingMessage: String? = null

    /** Opens this app's page in the store app (market:// link for the context's package). */
    fun open(context: Context) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
