/*
 * Holds the selection screen's loaded options result, screen name and loading flag.
 * unsubscribeState is not stored; it is re-read from contentState's success value on every access.
 */
package auth.screen

import app.auth.entity.AuthOptionsStateEntity as AuthOptionsState
import app.session.Result
import app.session.getSuccessValue
import app.mvi.UiState2
import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity

data class MethodSelectionState(
    val contentState: Result<AuthOptionsState>,
    val screenName: String,
    val isLoading: Boolean
) : UiState2 {
    val unsubscribeState: AuthUnsubscribeStateEntity get() {
        return contentState.getSuccessValue().unsubscribeState
    }

    override fun toString(): String {
        return "AuthMethodSelectionState(isLoading=$isLoading, contentState=$contentState, screenName=$screenName)"
    }
}
