/*
 * Builds the change-password screen from two stores: the password store supplies the state that is
 * rendered and the events that are handled, while the support store drives a separate support
 * bottom sheet. Each recomposition collects the current state and passes it to
 * ContentScreenHost.render. The password store's eventDispatcher goes to EventHandler.show
 * together with the same snackbar host and sheet state the content uses. Navigation leaves the
 * screen only through sendExternal.
 */
package us.calrivo.twofa.ui.password.change

import androidx.activity.compose.BackHandler
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.bottomsheet.rememberSheetState as rememberBottomSheetScaffoldState
import twofa.password.PasswordChangeState
import twofa.password.PasswordNavigationEvent
import twofa.password.PasswordSaveEffect
import twofa.password.PasswordTextAction
import app.password.ui.ContentScreenHost
import app.password.ui.EventHandler
import app.store.StoreLambda
import app.ui.compose.applySystemBarColors
import app.store.JetpackStatefulStore
import app.support.SupportAction
import app.support.SupportEffect
import app.support.SupportState
import app.support.ui.SupportBottomSheet

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TwoFAChangePasswordScreen(
    store: JetpackStatefulStore<PasswordTextAction, PasswordChangeState, PasswordSaveEffect>,
    sendExternal: (PasswordNavigationEvent) -> Unit,
    supportStore: JetpackStatefulStore<SupportAction, SupportState, SupportEffect>,
) {
    // Remembered so the same host survives recomposition; the event handler, the content and the
    // support sheet all show snackbars through this one host.
    val snackbarHostState = remember { SnackbarHostState() }
    // The cast throws ClassCastException if the store's send action is not a StoreLambda.
    val sendAction = store.getSendAction() as StoreLambda
    val state = store.collectState()
    // This one state goes to both the event handler and the content, so events can open or close
    // the sheet that the content shows.
    val settingsSheetState = rememberBottomSheetScaffoldState()

    applySystemBarColors(null)

    EventHandler.show(
        store.eventDispatcher,
        sendExternal,
        snackbarHostState,
        settingsSheetState,
        state.value.screenName,
    )
    val supportSendAction = supportStore.getSendAction() as StoreLambda
    BackHandler { sendExternal(PasswordNavigationEvent.NavigateBackEvent) }
    ContentScreenHost.render(
        sendAction = sendAction,
        sendExternal = { sendExternal(it as PasswordNavigationEvent) },
        snackbarHostState = snackbarHostState,
        sendSupport = supportSendAction,
        state = state.value,
        strengthenPasswordBottomSheetState = settingsSheetState,
    )
    // The support sheet has its own sheet state and starts hidden
    SupportBottomSheet(
        bottomSheetState = rememberStandardBottomSheetState(
            initialValue = SheetValue.Hidden,
            skipHiddenState = false,
        ),
        store = supportStore,
        snackbarHostState = snackbarHostState,
    )
}
