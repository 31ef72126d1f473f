package auth.eventhandler

import agreements.AgreementsEffect
import agreements.AgreementsState
import androidx.compose.runtime.Composable
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import auth.content.AuthContent
import auth.methods.AuthMethodList
import auth.screen.MethodSelectionState
import us.calrivo.auth.domain.entity.AuthUnsubscribeStateEntity

@Composable
fun AuthMethodContent(
    state: MethodSelectionState,
    sendAction: StoreLambda,
    store: JetpackStatefulStore<Any, AgreementsState, AgreementsEffect>,
    content: AuthContent,
) {
    // Any unsubscribe state other than HIDDEN makes the unsubscribe entry visible.
    val isUnsubscribeVisible = content.unsubscribeState != AuthUnsubscribeStateEntity.HIDDEN
    AuthMethodList(state, sendAction, store, isUnsubscribeVisible)
}
