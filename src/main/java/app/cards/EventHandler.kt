/*
 * Turns each payment event from the channel into a UI reaction on the current activity. Most
 * events open a named alert whose contents come from one of this package's index-selected callback
 * classes. A common error goes to the shared error handler instead. Alert names join their parts
 * with an underscore, so the delete alert is named PaymentMethod_Delete and the link alert plain
 * PaymentMethod.
 */
package app.cards

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.dialogs.SendActionDialogLambda
import app.extensions.handleCommonError
import app.extensions.showDisabledAlert
import app.payments.PaymentEvent
import app.payments.PaymentResult
import app.store.EventChannel
import app.store.StoreLambda

@Composable
fun handleEvents(
    eventDispatcher: EventChannel<PaymentEvent>,
    sendAction: StoreLambda,
    sendExternal: (PaymentResult) -> Unit,
    screenName: String,
) {
    // The composition's context must be an Activity; any other context makes this cast throw.
    val activity = LocalContext.current as Activity
    // For ShowCommonError the two callbacks send PaymentResult.AuthCancelled to the external
    // callback and PaymentMethodAction.Load to the store.
    eventDispatcher.collectOnUi { event: PaymentEvent ->
        when (event) {
            is PaymentEvent.OpenPaymentItem -> activity.showDialog(
                screenName,
                arrayOf("PaymentMethod", "Delete").joinToString("_"),
                ScreenStateLambda(sendAction, 0, event),
            )
            is PaymentEvent.OpenLink -> activity.showDialog(
                screenName,
                "PaymentMethod",
                DialogLambda(sendExternal, 0, event),
            )
            PaymentEvent.ShowAddSuccessDialog -> activity.showDialog(
                screenName,
                arrayOf("PaymentMethod", "Process").joinToString("_"),
                SendActionDialogLambda(1, sendAction),
            )
            // The error alert's OK button, via SendActionLambda kind 0, sends the network-error
            // reducer action.
            PaymentEvent.ShowAddError -> activity.showDialog(
                screenName,
                arrayOf("PaymentMethod", "Error").joinToString("_"),
                SendActionLambda(sendAction, 0),
            )
            is PaymentEvent.ShowCommonError -> activity.handleCommonError(
                event.e,
                { SendExternalLambda(0, sendExternal).invoke() },
                { SendSupportLambda(sendAction, 0).invoke() },
                null,
                screenName,
            )
        }
    }
}

/**
 * Shows an alert on this activity, configured by [build] on the alert builder.
 */
private fun Activity.showDialog(screenName: String, alertName: String, build: (Any?) -> Any?) =
    showDisabledAlert(screenName, alertName) { build(this) }
