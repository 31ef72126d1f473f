/*
 * Builds the email-code confirmation screen from a store by reading its current state and its send
 * action. The same state and callbacks go to both an effect handler and the visible body. Each
 * recomposition rereads `state` through the `by` delegate, so both children always get the latest
 * value. Effects from `store.eventDispatcher` reach the user through `EventHandler`. User input
 * goes back through `sendAction`, `sendExternal` and `sendSupport`.
 */
package us.calrivo.email.verification.ui.code.confirmation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.mvi.Action
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.support.SupportAction
import app.ui.compose.applySystemBarColors
import email.codeconfirmation.EmailVerificationCodeConfirmationBody as ConfirmationScreen
import email.codeconfirmation.EventHandler
import email.verification.confirmation.ConfirmationEffect
import email.verification.confirmation.ConfirmationEvent
import email.verification.confirmation.EmailVerificationCodeConfirmationState
import androidx.compose.material3.SnackbarHostState

@Composable
fun EmailVerificationCodeConfirmationScreen(
    store: JetpackStatefulStore<Action, EmailVerificationCodeConfirmationState, ConfirmationEffect>,
    sendExternal: (ConfirmationEvent) -> Unit,
    sendSupport: (SupportAction) -> Unit
) {
    val state by store.collectState()
    val sendAction = store.getSendAction() as StoreLambda
    // `remember` keeps one `FocusRequester` across recompositions, so the body keeps the same
    // focus target.
    val focus = remember { FocusRequester() }
    // This one host goes to both `EventHandler` and the body, so snackbars raised by events appear
    // in the body's host.
    val snackbarHostState = remember { SnackbarHostState() }
    // Runs on every composition of this screen, not just the first.
    applySystemBarColors()

    EventHandler(
        eventDispatcher = store.eventDispatcher,
        snackbarHostState = snackbarHostState,
        screenName = state.screenName,
        sendExternal = sendExternal
    )

    ConfirmationScreen(
        state = state,
        sendExternal = sendExternal,
        sendAction = sendAction,
        focusRequester = focus,
        snackbarHostState = snackbarHostState,
        sendSupport = sendSupport
    )
}
