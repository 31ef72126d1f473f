/*
 * Handles a request to open email login. It logs an analytics event built from the current screen
 * name, the Email method and the unsubscribe state. It then caches whether marketing-agreement
 * acceptance is postponed and emits the effect that opens email login. All steps read the shared
 * state holder in this fixed order.
 */
package auth.sideeffect

import app.mvi.EffectHandler
import app.mvi.StateHolder
import auth.screen.AuthEffect
import auth.screen.MethodSelectionState
import auth.screen.OpenEmailLogin
import auth.screen.trackEventBlock
import auth.screen.TrackHolder
import timer.ValueHolder
import udf.composite.SideEffect
import us.calrivo.auth.controller.auth.method.AuthMethod
import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity

class EmailScreenOpenedSideEffect(
    private val authMethodSelectionTrack: TrackHolder,
    private val eventDispatcher: EffectHandler<AuthEffect>,
    private val stateObservable: StateHolder<MethodSelectionState>,
    private val postponedAcceptMarketingAgreementCache: ValueHolder<Boolean>
) : SideEffect<OpenEmailLogin> {

    override suspend fun handle(action: OpenEmailLogin) {
        this.authMethodSelectionTrack.track(
            trackEventBlock(
                stateObservable.state.screenName,
                AuthMethod.Email,
                stateObservable.state.unsubscribeState,
            )
        )
        // Stores true for any unsubscribe state except CHECKED. The value is set before the
        // open-email effect is dispatched.
        postponedAcceptMarketingAgreementCache.set(stateObservable.state.unsubscribeState != AuthUnsubscribeStateEntity.CHECKED)
        this.eventDispatcher.handleEffect(
            AuthEffect.OpenEmailLoginEffect
        )
    }
}
