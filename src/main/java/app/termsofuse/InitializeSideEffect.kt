/*
 * Handles the Initialize action. It records a screen-shown event, reads the current EULA version
 * from AppConfig, and looks up the stored acceptance state for that version. Only an ACCEPTED
 * state goes on to NextStartStepUseCase, with the same AcceptEula step the accept button uses, and
 * a Home result dispatches GoHomeAction. Every other state leaves the screen shown.
 */
package app.termsofuse

import app.config2.AppConfig
import app.eula.NextStartStepUseCase
import app.eula.state.EulaScreen
import app.eula.state.PrivacyPolicyState as Initialize
import app.eula.state.NavigationAction
import app.eula.state.TrackHolder
import app.repository.api.EulaStateRepository
import app.session.NavState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.app.config.domain.entity.ConfigLongValue
import us.calrivo.entity.EulaStateEntity

internal class InitializeSideEffect(
    private val eventDispatcher: EffectHandler<NavigationAction>,
    private val eulaTrack: TrackHolder,
    private val eulaRepository: EulaStateRepository,
    private val nextStartStepUseCase: NextStartStepUseCase,
    private val appConfig: AppConfig,
    private val stateObservable: StateHolder<EulaScreen>
) : SideEffect<Initialize> {
    override suspend fun handle(action: Initialize) = execute()

    private suspend fun execute() {
        stateObservable.getState()
        eulaTrack.trackScreenShown(screenName = "Eula")
        // getLong returns a Long, and toInt() keeps its low 32 bits to give the Int version that
        // getEulaState takes.
        val currentEulaVersion = appConfig.getLong(ConfigLongValue.EULA_VERSION_NUMBER).toInt()
        when (eulaRepository.getEulaState(currentEulaVersion)) {
            EulaStateEntity.ACCEPTED -> {
                val nextStep = nextStartStepUseCase.execute(NextStartStepUseCase.StartStep.AcceptEula)
                when (nextStep) {
                    NavState.Home -> {
                        eventDispatcher.handleEffect(NavigationAction.GoHomeAction)
                    }

                    NavState.Eula -> return
                }
            }

            // NOT_ACCEPTED, UPDATED and a null result all return without navigating, which leaves
            // the user on the EULA screen to accept.
            EulaStateEntity.NOT_ACCEPTED, EulaStateEntity.UPDATED, null -> return
        }
    }
}
