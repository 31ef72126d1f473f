package usecase

import app.repository.api.PushSettingsRepository
import app.analytics3.AccountPolicy

/**
 * Holds the push settings repository and an AccountPolicy, with no members declared.
 */
class PushSettingsUpdater(
    private val pushSettingsRepository: PushSettingsRepository,
    private val pushTrack: AccountPolicy,
)
