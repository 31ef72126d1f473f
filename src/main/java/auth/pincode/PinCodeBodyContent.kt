package auth.pincode

import app.store.StoreLambda
import app.ui.compose.textResource
import app.ui.text.annotatedTextResource
import app.compose.components.LinkStyle
import app.compose.components.ClickableText
import auth.pincode2.AuthPinCodeState
import theme.ThemedSurface
import ui.layout.VerticalSpacer
import app.pincode.ui.PinCode
import ui.pincode.model.PinCodeStatus
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlin.Unit

/**
 * Scrollable body of the pin code screen: hint label, pin input and a clickable resend link.
 */
class PinCodeBodyContent : (Composer, Int) -> Unit {
    private val state: AuthPinCodeState
    private val onPinCodeEntered: PinCodeCallbackLambda
    private val sendAction: StoreLambda
    private val userId: String

    constructor(state: AuthPinCodeState, onPinCodeEntered: PinCodeCallbackLambda, sendAction: StoreLambda, userId: String) {
        this.state = state
        this.onPinCodeEntered = onPinCodeEntered
        this.sendAction = sendAction
        this.userId = userId
    }

    @Composable
    override fun invoke(composer: Composer, value: Int) {
        // verticalScroll keeps the resend link reachable when the keyboard or a small screen cuts
        // off the column.
        Column(Modifier.verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
            val pinCodeHintText = textResource(composer, 2131952934).uppercase()
            Text(pinCodeHintText, Modifier.padding(top = ThemedSurface.spacing(composer).medium, bottom = ThemedSurface.spacing(composer).large), ThemedSurface.colors(composer).textSecondary, style = ThemedSurface.typography(composer).label)
            val enterPinHint = textResource(composer, 2131952936)
            val pinCodeHint: String?
            if (state.pinCodeState.status !is PinCodeStatus.Loading) {
                pinCodeHint = null
            } else {
                pinCodeHint = (enterPinHint as String?)
            }
            PinCode(state.pinCodeState, pinCodeHint, onPinCodeEntered, composer, 0, 0)
            VerticalSpacer(ThemedSurface.spacing(composer).large, composer, 0)
            // Annotated text lets only the link span take the accent colour through LinkStyle.
            val codeNotReceived = annotatedTextResource(composer, 2131952937)
            // Every click sends ResendPinCode for the same userId; repeated taps are not filtered
            // here.
            ClickableText(null, codeNotReceived, 0L, ThemedSurface.typography(composer).body, LinkStyle(ThemedSurface.colors(composer).accent), { sendAction(ResendPinCode(userId)) }, composer, 0, 5)
        }
    }
}
