package app.password.ui

import androidx.compose.runtime.Composable
import app.store.StoreLambda
import layout.LayoutScope
import layout.PaddingModifierFactory
import twofa.password.PasswordChangeState
import ui.layout.BottomSheetState
import ui.layout.SnackbarHostState
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

object ContentScreenHost {
    @Composable
    fun render(sendAction: StoreLambda, sendExternal: (Any?) -> Unit, snackbarHostState: SnackbarHostState, sendSupport: StoreLambda, state: PasswordChangeState, strengthenPasswordBottomSheetState: BottomSheetState) {
        // The padding scope is created once per call of render and shared by the whole screen
        // content below.
        val paddingModifier: LayoutScope = PaddingModifierFactory.create()
        // The screen state is supplied as a lambda, so ScreenState is built from sendExternal when
        // the content screen asks for it.
        StatelessContentScreen(
            snackbarHostState = snackbarHostState,
            screenState = { ScreenState(sendExternal) }
        ) {
            // The strengthen-password sheet state is passed under the change-password name; both
            // refer to the same sheet.
            ScreenContent(
                paddingModifier = paddingModifier,
                changePasswordBottomSheetState = strengthenPasswordBottomSheetState,
                changePasswordState = state,
                sendAction = sendAction,
                sendSupport = sendSupport
            )
        }
    }
}
