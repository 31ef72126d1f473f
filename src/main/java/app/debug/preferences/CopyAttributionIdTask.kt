/*
 * Puts the given attribution id on the system clipboard as plain text labeled "AttributionId",
 * replacing the current primary clip.
 */
package app.debug.preferences

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class CopyAttributionIdTask(
    val context: Context,
    val attributionId: String,
) {
    fun run() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("AttributionId", attributionId)
        clipboard.setPrimaryClip(clip)
    }
}
