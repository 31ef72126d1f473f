package auth.pincode

import app.store.StoreLambda
import ui.buttons.StatelessActionButton
import androidx.compose.runtime.Composable
import auth.pincode2.ChangeAlertVisibility
import kotlin.Unit

/**
 * Action-button slot for the pin code screen; clicking the button dispatches an alert-visibility
 * change through the store.
 */
class PinCodeActionButtonContent {
    private val sendAction: StoreLambda

    constructor(sendAction: StoreLambda) {
        this.sendAction = sendAction
    }

    @Composable
    operator fun invoke() {
        // Only the click is given; the button's other arguments keep their defaults.
        StatelessActionButton(onClick = {
            sendAction(ChangeAlertVisibility)
        })
    }
}
