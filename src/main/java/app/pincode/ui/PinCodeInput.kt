package app.pincode.ui

import app.pincode.PinCodeState

/**
 * A digit key adds its digit to the entered value and hands the new value on; once all
 * digitsCount digits are in, further keys are ignored.
 */
internal fun Digit(digit: Int, pinCodeState: PinCodeState, onCodeEntered: (String) -> Unit) {
    if (pinCodeState.value.length < pinCodeState.digitsCount) {
        onCodeEntered(pinCodeState.value + digit)
    }
}

/**
 * The key beside 0 removes the last entered digit and hands the shorter value on.
 */
internal fun onAuthButtonClick(pinCodeState: PinCodeState, onCodeEntered: (String) -> Unit) {
    if (pinCodeState.value.isNotEmpty()) {
        onCodeEntered(pinCodeState.value.dropLast(1))
    }
}
