/*
 * Chooses where to navigate at start-up from the stored EULA state for the configured EULA
 * version. AcceptEula always ends at Home; JustStart goes Home only when that version is ACCEPTED,
 * and to the EULA screen otherwise.
 */
package app.eula

import app.config2.AppConfig
import app.repository.api.EulaStateRepository
import app.session.NavState
import us.calrivo.app.config.domain.entity.ConfigLongValue
import us.calrivo.entity.EulaStateEntity

class NextStartStepUseCase(
    private val eulaRepository: EulaStateRepository,
    private val appConfig: AppConfig,
) {
    sealed class StartStep {
        data object AcceptEula : StartStep()
        data object JustStart : StartStep()
    }

    suspend fun execute(step: StartStep): NavState {
        // The config value is a Long narrowed with toInt, and that Int keys both repository
        // lookups.
        val eulaVersionNumber = appConfig.getLong(ConfigLongValue.EULA_VERSION_NUMBER).toInt()
        val eulaIsAccepted = eulaRepository.getEulaState(eulaVersionNumber)

        return when (step) {
            StartStep.AcceptEula -> {
                eulaRepository.getLatestEulaState(eulaVersionNumber)
                NavState.Home
            }

            StartStep.JustStart -> when (eulaIsAccepted) {
                EulaStateEntity.ACCEPTED -> NavState.Home
                else -> NavState.Eula
            }
        }
    }
}
