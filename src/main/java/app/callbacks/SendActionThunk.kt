/*
 * Wraps a store dispatch lambda in a zero-argument callback whose markerKind chooses which fixed
 * action it sends. The actions are refresh, open email login, the email support method, exit,
 * email auth back or, for any other kind, a debug click.
 */
package app.callbacks

import auth.screen.OpenEmailLogin
import auth.email.EmailAuthBackAction
import app.feed.action.DebugClick
import app.feed.action.Refresh
import app.settings.OnExitClick
import app.store.StoreLambda
import app.support.SupportAction
import us.calrivo.support.domain.SupportMethodEntity

internal class SendActionThunk(private val sendAction: StoreLambda, private val markerKind: Int) : () -> kotlin.Unit {
    override fun invoke() {
        kotlin.run {
            when(markerKind) {
                0 -> {
                    sendAction.invoke(Refresh)
                }
                1 -> {
                    sendAction.invoke(OpenEmailLogin)
                }
                2 -> {
                    sendAction.invoke(SupportAction.SupportMethodClick(SupportMethodEntity.EMAIL))
                }
                3 -> {
                    sendAction.invoke(OnExitClick)
                }
                4 -> {
                    sendAction.invoke(EmailAuthBackAction)
                }
                else -> {
                    sendAction.invoke(DebugClick)
                }
            }
        }
    }
}
