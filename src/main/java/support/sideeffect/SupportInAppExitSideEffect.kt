/*
 * Handles an open-support action by reporting a screen event with the current screen source, then
 * emitting the open-support-screen effect only when the support mode is in-app. Both values are
 * read from the state holder at handling time.
 */
package support.sideeffect

import app.dispatch.ScreenEventLambda
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.SupportTracker
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.support.domain.entity.SupportModeEntity

class SupportInAppExitSideEffect(
    private val track: SupportTracker,
    private val eventDispatcher: EffectHandler<SupportEffect>,
    private val stateObservable: StateHolder<SupportState>,
): SideEffect<SupportAction.OpenSupport> {

    override suspend fun handle(action: SupportAction.OpenSupport) {
        // Tracking runs before the mode check, so it happens for every mode.
        stateObservable.getState().screenSource.let { screenSource ->
            track.track { ScreenEventLambda(1, screenSource)(this) }
        }
        stateObservable.getState().mode.let { mode ->
            when (mode) {
                SupportModeEntity.IN_APP -> eventDispatcher.handleEffect(SupportEffect.OpenSupportScreen)
            }
        }
    }
}
