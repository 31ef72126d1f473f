package usecase

import app.repository.api.PushSettingsRepository
import app.analytics3.AccountPolicy
import app.analytics3.PushStatusTrackAction
import us.calrivo.entity.PushSettingsStatusEntity

/**
 * Stores whether pushes are enabled and reports a real change to analytics.
 */
class PushSettingsUpdater(
    private val pushSettingsRepository: PushSettingsRepository,
    private val pushTrack: AccountPolicy,
) {
    /**
     * ENABLED reports true, DISABLED reports false, NOT_CHANGED reports nothing.
     */
    fun update(isEnabled: Boolean) {
        when (pushSettingsRepository.setPushEnabled(isEnabled)) {
            PushSettingsStatusEntity.ENABLED -> pushTrack.track(PushStatusTrackAction(true))
            PushSettingsStatusEntity.DISABLED -> pushTrack.track(PushStatusTrackAction(false))
            PushSettingsStatusEntity.NOT_CHANGED -> Unit
        }
    }
}
