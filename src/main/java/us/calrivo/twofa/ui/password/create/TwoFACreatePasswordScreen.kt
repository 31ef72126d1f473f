package us.calrivo.twofa.ui.password.create

import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import bottomsheet.rememberBottomSheetScaffoldState
import composeutils.applySystemBarColors
import app.password3.PasswordAction
import app.password3.PasswordCreateState
import app.password3.PasswordEffect
import app.password3.PasswordNavigation
import app.password.ui.ContentScreenHost
import createpasswordui.EventHandler
import app.store.JetpackStatefulStore

/**
 * Hosts the password creation flow; unlike the change flow it has no support sheet.
 */
@Composable
fun TwoFACreatePasswordScreen(
    store: JetpackStatefulStore<PasswordAction, PasswordCreateState, PasswordEffect>,
    sendExternal: (PasswordNavigation) -> Unit,
) {
    // One remembered snackbar host, shared by the event handler and the content so messages from
    // either show in the same place.
    val snackbarHostState = remember { SnackbarHostState() }
    val sendAction = { action: PasswordAction -> store.process(action) }
    val state = store.collectState()
    val settingsSheetState = rememberBottomSheetScaffoldState()

    applySystemBarColors(null)

    EventHandler(
        store.stateObservable,
        sendExternal,
        snackbarHostState,
        settingsSheetState,
        state.value.screenName,
    )
    // System back is turned into the Back navigation event so the caller decides where to go.
    BackHandler { sendExternal(PasswordNavigation.Back) }
    ContentScreenHost(
        store = sendAction,
        oneWayNavigationExternal = sendExternal,
        snackbarHostState = snackbarHostState,
        state = state.value,
        settingsSheetState = settingsSheetState
    )
}
