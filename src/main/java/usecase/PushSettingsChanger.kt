package usecase

import app.repository.api.PushSettingsRepository
import app.analytics3.AccountPolicy

/**
 * Takes the same dependencies as PushSettingsUpdater and declares no members.
 */
class PushSettingsChanger(
    private val pushSettingsRepository: PushSettingsRepository,
    private val pushTrack: AccountPolicy,
)
