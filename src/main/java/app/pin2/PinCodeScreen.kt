/*
 * Renders the PIN code indicator: depending on the content state it shows either a spinner or a
 * centred row with one circle per expected digit, each circle's look taken from how many digits
 * have been typed so far.
 */
package app.pin2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.pin2.PinCircleElement.pinCircle
import app.pincode.ContentState
import app.pincode.PinCodeState
import app.ui.progress.CircularSpinner
import us.calrivo.coreui.compose.uicomponents.pin.elements.PinCircleState
import us.calrivo.coreui.compose.uicomponents.progress.SpinnerSize

@Composable
fun PinCodeScreen(pinCodeState: PinCodeState) {
    if (pinCodeState.contentState is ContentState.ErrorState) {
        CircularSpinner(size = SpinnerSize.M)
    } else {
        // The circles sit side by side, centred across the full width.
        Row(
            modifier = Modifier.fillMaxWidth(1.0f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // One circle per digit: filled for entered digits, all marked as error on failure.
            val digitsCount = pinCodeState.digitsCount
            // Counting from 1 lets i be compared with the typed length directly; with digitsCount
            // 4 and value "12", circles 1 and 2 are Filled and circles 3 and 4 are Empty. A
            // digitsCount below 1 draws no circles.
            for (i in 1..digitsCount) {
                val pinCircleState = if (pinCodeState.contentState is ContentState.LoadingState) {
                    PinCircleState.Error
                } else if (i <= pinCodeState.value.length) {
                    PinCircleState.Filled
                } else {
                    PinCircleState.Empty
                }
                pinCircle(pinCircleState)
            }
        }
    }
}
