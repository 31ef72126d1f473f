/*
 * Reacts to a retry action by first recording the retry-submit analytics event and then emitting a
 * Dismissed effect. The action's own fields are never read.
 */
package auth.email.effect

import auth.email.AuthEmailEffect
import auth.email.AuthEmailTrackingInfo
import auth.email.EmailAuthRetryAction
import app.mvi.Action
import app.mvi.EffectHandler
import udf.composite.SideEffect

internal class EmailTrackAndDispatchEffect(private val authEmailTrack: AuthEmailTrackingInfo, private val eventDispatcher: EffectHandler<AuthEmailEffect>) :
    SideEffect<EmailAuthRetryAction> {
    override suspend fun handle(action: EmailAuthRetryAction) {
        action.let {
            authEmailTrack.analytics.track(authEmailTrack::retrySubmit)
            // The emit happens after tracking, so the retry is logged before the dismissal is
            // handled.
            eventDispatcher.handleEffect(
                AuthEmailEffect.Dismissed,
            )
        }
    }
}
