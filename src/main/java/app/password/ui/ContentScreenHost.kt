package app.password.ui

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.SheetState as BottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.SheetValue
import twofa.password.PasswordTextAction
import app.password3.PasswordAction
import app.password3.PasswordCreateState
import app.password3.PasswordNavigation
import app.twofa2.TwoFaCreatePasswordBody
import app.store.StoreLambda
import app.support.SupportAction
import twofa.password.PasswordChangeState
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

object ContentScreenHost {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun render(sendAction: StoreLambda, sendExternal: (Any?) -> Unit, snackbarHostState: SnackbarHostState, sendSupport: StoreLambda, state: PasswordChangeState, strengthenPasswordBottomSheetState: BottomSheetState) {
        // The scroll position is remembered once per call of render and shared by the whole screen
        // content below.
        val scrollState = rememberScrollState()
        val scope = rememberCoroutineScope()
        // The top bar is built from sendExternal: its close button leaves the screen.
        StatelessContentScreen(
            snackbarHostState = snackbarHostState,
            topBar = { DismissLambda(sendExternal)() }
        ) {
            // The strengthen-password sheet state is passed under the change-password name; both
            // refer to the same sheet. Field edits and taps go to the store; the forgot-password link
            // opens support.
            TwoFaChangePasswordBody(
                scrollState = scrollState,
                sheetState = strengthenPasswordBottomSheetState,
                uiState = state,
                onEvent = { event ->
                    // The tips sheet is opened and closed here; every other event goes to the store.
                    if (event == PasswordTextAction.HowToStrengthenClicked) {
                        scope.launch {
                            val sheet = strengthenPasswordBottomSheetState
                            if (sheet.currentValue == SheetValue.Expanded) sheet.hide() else sheet.expand()
                        }
                    } else {
                        sendAction(event)
                    }
                },
                onLinkClick = { sendSupport(SupportAction.OpenSupport) }
            )
        }
    }

    /** The create-password screen's host: its body holds the top bar, the fields and the strengthen sheet. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(store: (PasswordAction) -> Unit, oneWayNavigationExternal: (PasswordNavigation) -> Unit, snackbarHostState: SnackbarHostState, state: PasswordCreateState, settingsSheetState: BottomSheetState) =
        TwoFaCreatePasswordBody(store as StoreLambda, oneWayNavigationExternal, snackbarHostState, state, settingsSheetState)
}
