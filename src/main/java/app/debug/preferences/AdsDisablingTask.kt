/*
 * Calls the creator's admin repository check with false and reports the outcome in a toast. True
 * shows the success text, false shows the failure text, and any throwable shows the failure text
 * plus its message.
 */
package app.debug.preferences

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdsDisablingTask(
    val creator: AppConfigPreferencesCreator,
    val context: Context,
) {
    suspend fun run() {
        try {
            // The repository call runs on the caller's dispatcher, and its boolean alone picks the
            // message.
            val result = creator.adminRepository.check(false)

            withContext(Dispatchers.Main) {
                val message = if (result) {
                    "Реклама выключена!"
                } else {
                    "Ошибка выключения рекламы"
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                Toast.makeText(context, "Ошибка выключения рекламы: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
