/*
 * Handles the startup Idle effect in one suspend call. It loads the sync controller, seeds and
 * stores a count, increments a second count, may end the process, and finally dispatches
 * navigation to the EULA or home screen chosen by the start-step use case.
 */
package initializescreen

import app.eula.NextStartStepUseCase
import app.eula.NextStartStepUseCase.StartStep
import app.mvi.EffectHandler
import app.repository.api.InstantProvider
import app.repository.api.ResultHandler
import app.repository.api.SyncController
import app.session.NavState
import app.banner4.Scheduler
import udf.composite.SideEffect
import welcome.Idle
import welcome.NavigationEffect
import java.util.Random
import kotlin.system.exitProcess

class InitializeScreenSideEffect(
    private val eventDispatcher: EffectHandler<NavigationEffect>,
    private val nextStartStepUseCase: NextStartStepUseCase,
    private val deviceCheckPreference: Scheduler,
    private val installationRepository: SyncController,
    private val currentTimeService: InstantProvider,
    private val grannyRepository: ResultHandler,
) : SideEffect<Idle> {

    override suspend fun handle(effect: Idle) {
        with(installationRepository) {
            if (isLoaded()) load()
        }
        // The seed is the current instant in epoch milliseconds, so starts at different
        // milliseconds usually produce different picks.
        val random = Random(currentTimeService.get().toEpochMilliseconds())
        // The countdown is picked once, between 2 and 6.
        if (deviceCheckPreference.getVerificationMethodCount() == 0) {
            deviceCheckPreference.setVerificationMethodCount(random.nextInt(5) + 2)
        }
        // This count goes up by one on every handled Idle effect, with no upper bound here.
        deviceCheckPreference.setRewardNotifyCount(deviceCheckPreference.getRewardNotifyCount() + 1)

        // When handle returns true, the process exits with status 0 before any navigation is
        // dispatched.
        if (grannyRepository.handle()) {
            exitProcess(0)
        }

        // The when is an expression, so it must cover every NavState, and a new state needs a
        // branch here.
        eventDispatcher.handleEffect(
            when (nextStartStepUseCase.execute(StartStep.JustStart)) {
                NavState.Eula -> NavigationEffect.GoToEula
                NavState.Home -> NavigationEffect.GoHome
            }
        )
    }
}
