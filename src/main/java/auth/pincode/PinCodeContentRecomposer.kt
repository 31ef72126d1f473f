/*
 * Stores everything PinCodeContent needs so it can be called later as a (Composer, Int) function.
 * invoke ignores its Int argument. It forwards the stored values with the given composer and
 * changedBits with its lowest bit set.
 */
package auth.pincode

import app.store.StoreLambda
import auth.pincode2.AuthPinCodeState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.Unit

class PinCodeContentRecomposer : (Composer, Int) -> Unit {
    private val snackbarHostState: SnackbarHostState
    private val state: AuthPinCodeState
    private val sendAction: StoreLambda
    private val userId: String
    private val onPinCodeEntered: PinCodeCallbackLambda
    /**
     * Change mask captured at construction and reused in place of the value invoke receives; for
     * example 6 is passed on as 7.
     */
    private val changedBits: Int

    constructor(snackbarHostState: SnackbarHostState, state: AuthPinCodeState, sendAction: StoreLambda, userId: String, onPinCodeEntered: PinCodeCallbackLambda, changedBits: Int) {
        this.snackbarHostState = snackbarHostState
        this.state = state
        this.sendAction = sendAction
        this.userId = userId
        this.onPinCodeEntered = onPinCodeEntered
        this.changedBits = changedBits
    }

    @Composable
    override fun invoke(composer: Composer, value: Int) {
        PinCodeContent(snackbarHostState, state, sendAction, userId, onPinCodeEntered, composer, changedBits or 1)
    }
}
