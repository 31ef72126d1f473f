/*
 * Computes the next MethodSelectionState from the current state and a MethodSelectionAction as a
 * pure function. It returns a copy and never mutates its input. Loading actions flip isLoading,
 * and an availability update swaps in the whole result. An unsubscribe change rebuilds only the
 * options' unsubscribe field.
 */
package auth.screen

import app.auth.entity.AuthOptionsStateEntity as AuthOptionsState
import app.session.Result
import app.session.getSuccessValue
import auth.screen.MethodSelectionAction.HideLoading
import auth.screen.MethodSelectionAction.ShowLoading
import auth.screen.MethodSelectionAction.UnsubscribeCheckedChangedAction
import auth.screen.MethodSelectionAction.UpdateSocialNetworksAvailability
import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity

class MethodSelectionReducer : (MethodSelectionState, MethodSelectionAction) -> MethodSelectionState {
    /**
     * The when covers all four sealed cases without an else branch, so adding an action fails to
     * compile until it gets a branch here.
     */
    override fun invoke(
        currentState: MethodSelectionState,
        newAction: MethodSelectionAction,
    ): MethodSelectionState = when (newAction) {

        is UpdateSocialNetworksAvailability -> {
            currentState.copy(
                contentState = newAction.contentState
            )
        }

        is UnsubscribeCheckedChangedAction -> {
            val currentContentState = currentState.contentState.getSuccessValue()
            val newUnsubscribeState = if (newAction.checked) {
                AuthUnsubscribeStateEntity.CHECKED
            } else {
                AuthUnsubscribeStateEntity.UNCHECKED
            }
            // Keeps availableAuthMethods and lastAuthMethod as they are. For example, checked=true
            // gives CHECKED with the same methods, wrapped in a new Result.Success.
            val newContentState = AuthOptionsState(
                availableAuthMethods = currentContentState.availableAuthMethods,
                unsubscribeState = newUnsubscribeState,
                lastAuthMethod = currentContentState.lastAuthMethod
            )
            currentState.copy(
                contentState = Result.Success(newContentState)
            )
        }

        ShowLoading -> {
            currentState.copy(
                isLoading = true
            )
        }

        HideLoading -> {
            currentState.copy(
                isLoading = false
            )
        }
    }
}
