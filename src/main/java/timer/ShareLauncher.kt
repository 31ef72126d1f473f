package timer

import android.content.Context
import android.content.Intent
import android.content.IntentSender

/**
 * Opens the system share sheet for a text (a link). When an IntentSender is given, the system
 * fires it once the user has picked a target, so the caller learns that the share happened.
 */
class ShareLauncher {

    fun share(text: String, context: Context, intentSender: IntentSender?) {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        val chooser = Intent.createChooser(sendIntent, null, intentSender)
        // Started from any context (also the application), so a new task may be needed.
        if (context !is android.app.Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
