/*
 * Reports notification state as ENABLED, DISABLED or NOT_CHANGED by comparing a new value with the
 * PUSH_NOTIFICATIONS_ENABLED preference, which defaults to false. setPushEnabled only reads that
 * preference. getPushSettings reads the system's areNotificationsEnabled value and stores it when
 * it differs, so the stored flag follows the system setting, not requests.
 */
package push.settings

import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import app.repository.api.PushSettingsRepository as IPushSettingsRepository
import us.calrivo.entity.PushSettingsStatusEntity

class PushSettingsRepository(
    private val prefs: SharedPreferences,
    private val notificationManagerCompat: NotificationManagerCompat
):IPushSettingsRepository {
    override fun setPushEnabled(enabled: Boolean): PushSettingsStatusEntity {
        // The first call ever clears IS_FIRST_LAUNCH and reports a change even if it matches the
        // stored flag; e.g. enabled=false with stored false gives DISABLED once, then NOT_CHANGED.
        return if (prefs.getBoolean("IS_FIRST_LAUNCH", true)) {
            prefs.edit()
                .putBoolean("IS_FIRST_LAUNCH", false)
                .apply()

            if (enabled) PushSettingsStatusEntity.ENABLED else PushSettingsStatusEntity.DISABLED
        } else {
            val currentState = prefs.getBoolean("PUSH_NOTIFICATIONS_ENABLED", false)

            if (enabled == currentState) PushSettingsStatusEntity.NOT_CHANGED
            else if (enabled) PushSettingsStatusEntity.ENABLED
            else PushSettingsStatusEntity.DISABLED
        }
    }

    override fun getPushSettings(): PushSettingsStatusEntity {
        val newState = notificationManagerCompat.areNotificationsEnabled()
        val result =  if (newState) PushSettingsStatusEntity.ENABLED else PushSettingsStatusEntity.DISABLED

        val currentState = prefs.getBoolean("PUSH_NOTIFICATIONS_ENABLED", false)

        // Returning here skips the write, so the preference changes only when the system state
        // does.
        if(newState == currentState) return PushSettingsStatusEntity.NOT_CHANGED

        prefs.edit()
            .putBoolean("PUSH_NOTIFICATIONS_ENABLED", newState)
            .apply()
        return result
    }
}
