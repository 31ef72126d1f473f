package app.repository.api

import us.calrivo.entity.PushSettingsStatusEntity

/**
 * Both calls return the resulting push settings status. The setter does not return the previous
 * status.
 */
interface PushSettingsRepository {

    /**
     * Sets push settings enabled or disabled.
     */
    fun setPushEnabled(isEnabled: Boolean): PushSettingsStatusEntity

    /**
     * Gets push settings status.
     */
    fun getPushSettings(): PushSettingsStatusEntity
}
