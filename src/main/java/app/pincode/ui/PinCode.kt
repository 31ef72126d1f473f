/*
 * Lays out a PIN entry column of the PIN display, a fixed-height message box and a digit keyboard.
 * The content state decides whether the keys accept input. A non-blank entered value shows the
 * delete key. Key presses pass the current state and the onCodeEntered callback on to Digit and
 * onAuthButtonClick.
 */
package app.pincode.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.pin2.PinCodeScreen
import app.pin2.DigitKeyBoard.digitKeyboard
import app.pincode.ContentState
import app.pincode.PinCodeState
import theme.ThemedSurface

@Composable
fun PinCode(pinCodeState: PinCodeState, code: String?=null, onCodeEntered: (String) -> Unit) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keys accept input only in the Idle and Loading states; Error and Success disable the
        // keyboard.
        val canAuth = when(pinCodeState.contentState){
            ContentState.IdleState -> { true }
            ContentState.ErrorState -> { false }
            ContentState.LoadingState -> { true }
            ContentState.SuccessState -> { false }
        }
        // The delete key shows only when the value has a non-whitespace character, so "" or "  "
        // hides it.
        val isInputEnabled = pinCodeState.value.isBlank().not()
        PinCodeScreen(pinCodeState)
        // The box height stays the same whether or not a message is shown, so the keyboard below
        // does not move.
        Box(modifier = Modifier.height(ThemedSurface.palette.messageBoxHeight)){
            // A null, empty or blank code takes the else branch and draws no text.
            if(!code.isNullOrBlank()){
                Text(
                    text = code,
                    modifier = Modifier.padding(horizontal = ThemedSurface.palette.messageHorizontalPadding),
                    color = ThemedSurface.colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = ThemedSurface.typography.bodyRegular
                )
                Spacer(modifier = Modifier.height(ThemedSurface.palette.messageSpacing))
            }else{
                Spacer(modifier = Modifier.height(ThemedSurface.palette.messageBoxHeight))
            }
        }
        digitKeyboard(
            onDigitClick = { Digit(it, pinCodeState, onCodeEntered) },
            deleteVisible = isInputEnabled,
            enabled = canAuth,
            onDeleteClick = { onAuthButtonClick(pinCodeState, onCodeEntered) }
        )
    }
}
