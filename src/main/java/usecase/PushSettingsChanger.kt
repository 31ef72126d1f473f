package usecase

import app.repository.api.PushSettingsRepository
import app.analytics3.AccountPolicy

/**
 * Takes the same dependencies as PushSettingsUpdater and exposes them to the app start, which
 * reads the push status and reports it.
 */
class PushSettingsChanger(
    val pushSettingsRepository: PushSettingsRepository,
    val pushTrack: AccountPolicy,
)
