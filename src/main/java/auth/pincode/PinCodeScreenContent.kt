package auth.pincode

import app.store.StoreLambda
import auth.pincode2.AuthPinCodeState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
fun PinCodeContent(snackbarHostState: SnackbarHostState, state: AuthPinCodeState, sendAction: StoreLambda, userId: String, onPinCodeEntered: PinCodeCallbackLambda, composer: Composer, changedBits: Int) {
    // Only bits 14 of the caller's changed mask are forwarded; 0x180180 and the default mask 58
    // mark the rest as fixed or defaulted.
    StatelessContentScreen(snackbarHostState, null, PinCodeActionButtonContent(sendAction), null, false, false, PinCodeBodyContent(state, onPinCodeEntered, sendAction, userId), composer, changedBits and 14 or 0x180180, 58)
}
