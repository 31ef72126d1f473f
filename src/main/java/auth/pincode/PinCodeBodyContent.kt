/*
 * Builds the pin code screen body as a vertically scrolling, horizontally centred column holding
 * an uppercased caption, the pin input, a spacer and a clickable forgot-pin text. The state
 * decides whether the pin input shows a hint. Codes typed into the input go to the given callback.
 * A tap on the text sends OnForgotPinClicked through sendAction. The fields are read-only, so each
 * instance renders the one state it was built with.
 */
package auth.pincode

import app.store.StoreLambda
import app.ui.compose.textResource
import app.compose.components.LinkStyle
import app.compose.components.ClickableText
import auth.pincode2.AuthPinCodeState
import theme.ThemedSurface
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import app.pincode.ContentState
import auth.pincode2.OnForgotPinClicked
import app.pincode.ui.PinCode
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlin.Unit
import us.calrivo.R

class PinCodeBodyContent {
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
    operator fun invoke() {
        // verticalScroll keeps the pin input and the link reachable when the column is taller than
        // the space it is given.
        Column(Modifier.verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
            // The label is turned into a String before uppercase, so the caption is plain text in
            // capitals.
            val pinCodeHintText = textResource(R.string.auth_pin_code_label).toString().uppercase()
            Text(pinCodeHintText, Modifier.padding(top = ThemedSurface.spacing.medium, bottom = ThemedSurface.spacing.l), ThemedSurface.colors.textSecondary, style = ThemedSurface.typography.captionCaps)
            val enterPinHint = textResource(R.string.auth_pin_code_checking).toString()
            val pinCodeHint: String?
            if (state.pinCodeState.contentState !is ContentState.LoadingState) {
                pinCodeHint = null
            } else {
                pinCodeHint = enterPinHint
            }
            PinCode(state.pinCodeState, pinCodeHint, onPinCodeEntered)
            Spacer(Modifier.height(ThemedSurface.spacing.l))
            val codeNotReceived = textResource(R.string.auth_pin_code_forgot)
            // The action carries the userId given at construction.
            ClickableText(text = codeNotReceived, textStyle = ThemedSurface.typography.bodyRegular, linkStyle = LinkStyle(ThemedSurface.colors.textInteractive), action = { sendAction(OnForgotPinClicked(userId)) })
        }
    }
}
