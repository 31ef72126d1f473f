package app.data2

import android.content.SharedPreferences
import app.repository.api.ToggleState

/**
 * Получение данных о состояние факта "поставлен ли ограничение
 * на получение новых токенов"
 */
class TokenRestrictionStorage(
    private val prefs: SharedPreferences,
) : ToggleState {
    override fun setEnabled(isEnabled: Boolean) {
        // Written asynchronously with apply, so an immediate read in the same process still sees
        // the new value.
        prefs
            .edit()
            .putBoolean("is_token_restricted", isEnabled)
            .apply()
    }

    override fun isEnabled(): Boolean {
        // Defaults to false when the flag was never written.
        return prefs.getBoolean("is_token_restricted", false)
    }
}
