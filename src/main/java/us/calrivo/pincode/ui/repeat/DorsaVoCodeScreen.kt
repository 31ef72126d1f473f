package us.calrivo.pincode.ui.repeat

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.pin.DorsaVoCodeState
import app.pin.PinEntryEvent
import app.pin.PinErrorEvent
import app.pin.PinSettingsEvent
import app.store.JetpackStatefulStore
import app.ui.compose.onCreateEffect
import dorsavo.EventHandler

/**
 * The repeat-PIN step bound to its store: it starts the store with the first PIN and the flow
 * flags, turns the store's effects into snackbars or [actionRef] events, and draws the screen.
 */
@Composable
fun DorsaVoCodeScreen(
    store: JetpackStatefulStore<PinEntryEvent, DorsaVoCodeState, PinErrorEvent>,
    actionRef: (PinSettingsEvent) -> Unit,
    initialCode: String,
    isExternalFlow: Boolean,
    hash: String,
    editMode: Boolean,
) {
    val state = store.collectState()
    val sendAction = store.getSendAction()
    val snackbarHostState = remember { SnackbarHostState() }

    // Sent once when the screen is created: the store compares the repeated PIN with initialCode.
    onCreateEffect { sendAction(PinEntryEvent.InitializeScreen(initialCode, isExternalFlow, editMode)) }

    EventHandler(store.eventDispatcher, actionRef, snackbarHostState, state.value.screenName)
    dorsavo.DorsaVoCodeScreen(actionRef, sendAction, state.value, snackbarHostState, hash)
}
