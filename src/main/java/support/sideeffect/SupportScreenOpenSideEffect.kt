package support.sideeffect

import app.alerts.ModuleDispatcher
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportEffect.OpenCommunity
import app.support.SupportState
import app.support.SupportTracker
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect

/**
 * Handles a community click by recording a tracking event through the support tracker and then
 * asking the effect handler to open the community.
 */
class SupportScreenOpenSideEffect(
    private val supportTrack: SupportTracker,
    private val eventDispatcher: EffectHandler<SupportEffect>,
    private val stateObservable: StateHolder<SupportState>,
): SideEffect<SupportAction.CommunityClick> {

    override suspend fun handle(action: SupportAction.CommunityClick) {
        // Tracking comes first, so the event is sent before the community effect is dispatched.
        supportTrack.track { ModuleDispatcher(1)(this) }
        stateObservable.getState().let { state ->
            eventDispatcher.handleEffect(
                OpenCommunity()
            )
        }
    }
}
