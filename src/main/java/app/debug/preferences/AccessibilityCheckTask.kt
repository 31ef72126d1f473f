/*
 * Queries the creator's checker for the macro-skip accessibility service state and reports that
 * boolean in a short toast.
 */
package app.debug.preferences

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import us.calrivo.R

class AccessibilityCheckTask(
    val creator: AppConfigPreferencesCreator,
    val context: Context,
) {
    suspend fun run() {
        val isEnabled = creator.accessibilityServiceChecker.isMacroSkipServiceEnabled()
        // The check runs on the caller's dispatcher, and only the toast is shown from the main
        // dispatcher.
        withContext(Dispatchers.Main) {
            Toast.makeText(
                context,
                context.getString(R.string.sa_accessibility_service_status, isEnabled),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
