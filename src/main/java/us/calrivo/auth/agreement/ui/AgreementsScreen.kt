/*
 * Renders the agreements from a store's state, sends DismissAction through a remembered lambda
 * given to RunOnceOnCreate, and passes the store's events and screen name to EventHandler.
 */
package us.calrivo.auth.agreement.ui

import agreements.AgreementsState
import agreements.DismissAction
import agreements.OpenUrlAction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.agreement.ui.AgreementsBody
import app.agreement.ui.EventHandler
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.ui.compose.onCreateEffect as RunOnceOnCreate

@Composable
fun AgreementsScreen(
  store: JetpackStatefulStore<app.mvi.Action, AgreementsState, OpenUrlAction>
) {
  val state = store.collectState()
  val sendAction = store.getSendAction()
  // Keyed on sendAction so the lambda stays the same while the store's sender does.
  val sendDismiss = remember(sendAction) { { sendAction(DismissAction) } }
  RunOnceOnCreate(sendDismiss)
  EventHandler(store.eventDispatcher, state.value.screenName)
  AgreementsBody(state.value, sendAction as StoreLambda)
}
