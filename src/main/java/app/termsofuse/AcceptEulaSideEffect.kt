/*
 * Handles the AcceptEula action. It records an accept-click analytics event for the "Eula" screen,
 * then asks NextStartStepUseCase which step follows accepting. It dispatches GoHomeAction only
 * when that step is NavState.Home.
 */
package app.termsofuse

import app.eula.NextStartStepUseCase
import app.eula.state.DataConsentState as AcceptEula
import app.eula.state.EulaScreen
import app.eula.state.NavigationAction
import app.eula.state.TrackHolder
import app.session.NavState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect

internal class AcceptEulaSideEffect(
    private val eulaTrack: TrackHolder,
    private val eventDispatcher: EffectHandler<NavigationAction>,
    private val nextStartStepUseCase: NextStartStepUseCase,
    private val stateObservable: StateHolder<EulaScreen>
) : SideEffect<AcceptEula> {
    override suspend fun handle(action: AcceptEula) = execute()

    private suspend fun execute() {
        stateObservable.getState()
        eulaTrack.trackAcceptClick(screenName = "Eula")
        val nextStep = nextStartStepUseCase.execute(NextStartStepUseCase.StartStep.AcceptEula)
        // The when covers Home and Eula. On Eula nothing is dispatched, so the user stays on this
        // screen.
        when (nextStep) {
            NavState.Home -> {
                eventDispatcher.handleEffect(NavigationAction.GoHomeAction)
            }

            NavState.Eula -> return
        }
    }
}
