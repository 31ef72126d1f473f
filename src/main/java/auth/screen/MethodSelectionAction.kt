/*
 * Defines the four actions MethodSelectionReducer handles: showing or hiding loading, setting the
 * unsubscribe flag, and replacing the loaded auth options result. Because the interface is sealed,
 * the reducer's when stays exhaustive.
 */
package auth.screen

import app.auth.entity.AuthOptionsStateEntity as AuthOptionsState
import app.session.Result
import app.mvi.ViewState

sealed interface MethodSelectionAction : ViewState {
    object ShowLoading : MethodSelectionAction
    object HideLoading : MethodSelectionAction
    data class UnsubscribeCheckedChangedAction(val checked: Boolean) : MethodSelectionAction {
        override fun toString(): String = "UnsubscribeCheckedChanged(checked=$checked)"
    }
    data class UpdateSocialNetworksAvailability(
        val contentState: Result<AuthOptionsState>
    ) : MethodSelectionAction
}
