/*
 * Renders the auth method list for one loaded content value and decides from its unsubscribe state
 * whether the unsubscribe option shows.
 */
package auth.eventhandler

import agreements.OpenUrlAction as AgreementsEffect
import app.mvi.Action
import agreements.AgreementsState
import androidx.compose.runtime.Composable
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.auth.entity.AuthOptionsStateEntity as AuthContent
import app.auth.AuthMethodSelectionContentElement as AuthMethodList
import auth.screen.MethodSelectionState
import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity

@Composable
fun AuthMethodContent(
    state: MethodSelectionState,
    sendAction: StoreLambda,
    store: JetpackStatefulStore<Action, AgreementsState, AgreementsEffect>,
    content: AuthContent,
) {
    // Any unsubscribe state except HIDDEN counts as visible.
    val isUnsubscribeVisible = content.unsubscribeState != AuthUnsubscribeStateEntity.HIDDEN
    // The agreements store is passed through unchanged to the list.
    AuthMethodList(state, sendAction, store, isUnsubscribeVisible)
}
