package us.calrivo.twofa.validation.ui.password

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.bottomsheet.rememberBottomSheetScaffoldState
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.ui.SupportBottomSheet
import app.ui.compose.applySystemBarColors
import app.validation.ui.ValidationScreen
import app.validation.ui.handleEvents
import password.validation2.PasswordEvent
import password.validation2.PasswordHashResult
import password.validation2.PasswordResult
import password.validation2.PasswordValidationState
import ui.layout.SnackbarHostState

@Composable
fun PasswordValidationScreen(
    store: JetpackStatefulStore<PasswordEvent, PasswordValidationState, PasswordResult>,
    sendExternal: (PasswordHashResult) -> Unit,
    supportStore: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>
) {
    val sendAction: (PasswordEvent) -> Unit = store.getSendAction()
    val state by store.collectState()
    val sheetState = rememberBottomSheetScaffoldState()
    val onAction: (SupportAction) -> Unit = supportStore.getSendAction()

    // One host is shared by effect handling, the validation screen and the support sheet, so their
    // snackbars queue together.
    val snackbarHostState = remember { SnackbarHostState() }

    applySystemBarColors(null)
    // Back reports an Empty hash result to the caller. Keying on sendExternal keeps the handler
    // from calling a stale callback.
    BackHandler(
        onBack = remember(sendExternal) {
            { sendExternal(PasswordHashResult.Empty) }
        }
    )
    // screenName comes from the store's current value, not from the collected state above.
    handleEvents(
        store.effects,
        snackbarHostState,
        store.state.value.screenName,
        sendExternal
    )

    ValidationScreen(
        snackbarHostState = snackbarHostState,
        sendExternal = sendExternal,
        onAction = sendAction,
        onSupportAction = onAction,
        state = state
    )

    SupportBottomSheet(
        sheetState = sheetState,
        supportStore = supportStore,
        snackbarHostState = snackbarHostState
    )
}
