/*
 * On a done action, records the done analytics event and does nothing else; the action's fields
 * are ignored.
 */
package auth.email.effect

import auth.email.AuthEmailTrackingInfo
import auth.email.EmailAuthDoneAction
import app.mvi.Action
import udf.composite.SideEffect

internal class EmailTrackEffect(private val authEmailTrack: AuthEmailTrackingInfo) : SideEffect<EmailAuthDoneAction> {
    override suspend fun handle(action: EmailAuthDoneAction) {
        action.let {
            authEmailTrack.analytics.track(authEmailTrack::done)
        }
    }
}
