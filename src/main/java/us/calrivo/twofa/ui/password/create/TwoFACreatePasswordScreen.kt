/*
 * Builds the create-password screen from a single store. The structure matches the change-password
 * screen, but there is no support sheet and no cast of the send action. State is collected and
 * rendered, and store events go to EventHandler along with the shared snackbar host and sheet
 * state.
 */
package us.calrivo.twofa.ui.password.create

import androidx.activity.compose.BackHandler
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.bottomsheet.rememberSheetState as rememberBottomSheetScaffoldState
import app.ui.compose.applySystemBarColors
import app.password3.PasswordAction
import app.password3.PasswordCreateState
import app.password3.PasswordEffect
import app.password3.PasswordNavigation
import app.password.ui.ContentScreenHost
import app.twofa2.EventHandler
import app.store.JetpackStatefulStore

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun TwoFACreatePasswordScreen(
    store: JetpackStatefulStore<PasswordAction, PasswordCreateState, PasswordEffect>,
    sendExternal: (PasswordNavigation) -> Unit,
) {
    // Remembered across recompositions and shared by the event handler and the content.
    val snackbarHostState = remember { SnackbarHostState() }
    val sendAction = store.getSendAction()
    val state = store.collectState()
    val settingsSheetState = rememberBottomSheetScaffoldState()

    applySystemBarColors(null)

    // The screen name is read from the current state on every recomposition.
    EventHandler(
        store.eventDispatcher,
        sendExternal,
        snackbarHostState,
        settingsSheetState,
        state.value.screenName,
    )
    // System back asks before leaving (ForwardNavigation); BackNavigation opens the result screen.
    BackHandler { sendExternal(PasswordNavigation.ForwardNavigation) }
    // The content gets the raw send action as its store and forwards navigation straight to
    // sendExternal.
    ContentScreenHost(
        store = sendAction,
        oneWayNavigationExternal = sendExternal,
        snackbarHostState = snackbarHostState,
        state = state.value,
        settingsSheetState = settingsSheetState
    )
}
