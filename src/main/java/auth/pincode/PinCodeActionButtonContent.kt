package auth.pincode

import app.store.StoreLambda
import ui.buttons.StatelessActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.Unit

/**
 * Action-button slot for the pin code screen; clicking the button dispatches an alert-visibility
 * change through the store.
 */
class PinCodeActionButtonContent : (Composer, Int) -> Unit {
    private val sendAction: StoreLambda

    constructor(sendAction: StoreLambda) {
        this.sendAction = sendAction
    }

    @Composable
    override fun invoke(composer: Composer, value: Int) {
        // The trailing 0 and 23 are the changed and default masks, so the null arguments fall back
        // to the button's defaults.
        StatelessActionButton(null, false, null, {
            sendAction(AuthPinCodeActionAlertVisibilityChange())
        }, null, composer, 0, 23)
    }
}
