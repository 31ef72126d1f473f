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
    override var isEnabled: Boolean
        // Defaults to false when the flag was never written.
        get() = prefs.getBoolean("is_token_restricted", false)
        set(isEnabled) {
            // Written asynchronously with apply, so an immediate read in the same process still
            // sees the new value.
            prefs
                .edit()
                .putBoolean("is_token_restricted", isEnabled)
                .apply()
        }
}
