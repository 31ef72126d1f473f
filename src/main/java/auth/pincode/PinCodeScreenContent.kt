package auth.pincode

import app.store.StoreLambda
import auth.pincode2.AuthPinCodeState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
fun PinCodeContent(snackbarHostState: SnackbarHostState, state: AuthPinCodeState, sendAction: StoreLambda, userId: String, onPinCodeEntered: PinCodeCallbackLambda) {
    // The top bar holds only the close button; the body holds the hint, the pin input and the
    // resend link.
    StatelessContentScreen(snackbarHostState, topBar = { PinCodeActionButtonContent(sendAction)() }, showIcon = false, isDark = false) {
        PinCodeBodyContent(state, onPinCodeEntered, sendAction, userId)()
    }
}
