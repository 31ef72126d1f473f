/*
 * Composes the password validation screen from two stores: the validation store feeds state and
 * actions to ValidationScreen, and the support store drives SupportBottomSheet. Results leave
 * through sendExternal, both on back press and from the event handler. One remembered
 * SnackbarHostState is shared by the event handler, the screen and the sheet.
 */
package us.calrivo.twofa.validation.ui.password

import androidx.activity.compose.BackHandler
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.bottomsheet.rememberSheetState as rememberBottomSheetScaffoldState
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.ui.SupportBottomSheet
import app.ui.compose.applySystemBarColors
import app.validation.ui.ValidationScreen
import app.validation.ui.EventHandler as handleEvents
import password.validation2.PasswordEvent
import password.validation2.PasswordHashResult
import password.validation2.PasswordResult
import password.validation2.PasswordValidationState
import androidx.compose.material3.SnackbarHostState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PasswordValidationScreen(
    store: JetpackStatefulStore<PasswordEvent, PasswordValidationState, PasswordResult>,
    sendExternal: (PasswordHashResult) -> Unit,
    supportStore: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>
) {
    // The cast throws ClassCastException if the store's send action is not a StoreLambda; the
    // support store's cast below behaves the same way.
    val sendAction = store.getSendAction() as StoreLambda
    val state by store.collectState()
    val sheetState = rememberBottomSheetScaffoldState()
    val onAction = supportStore.getSendAction() as StoreLambda

    val snackbarHostState = remember { SnackbarHostState() }

    applySystemBarColors(null)
    // Back press sends PasswordHashResult.Empty out; keying remember on sendExternal keeps one
    // lambda until that callback changes.
    BackHandler(
        onBack = remember(sendExternal) {
            { sendExternal(PasswordHashResult.Empty) }
        }
    )
    // The screen name is read from the store's current state at each composition, not from the
    // collected state above.
    handleEvents(
        store.eventDispatcher,
        sendExternal,
        snackbarHostState,
        store.stateObservable.getState().screenName
    )

    ValidationScreen(
        snackbarHostState = snackbarHostState,
        sendExternal = sendExternal,
        sendAction = sendAction,
        sendSupport = onAction,
        state = state
    )

    SupportBottomSheet(
        bottomSheetState = sheetState,
        store = supportStore,
        snackbarHostState = snackbarHostState
    )
}
