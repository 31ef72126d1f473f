package app.cards

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.dialogs.SendActionDialogLambda
import app.extensions.handleCommonError
import app.extensions.showDialog
import app.payments.PaymentEvent
import app.payments.PaymentResult
import app.store.EventChannel
import app.store.StoreLambda

@Composable
fun handleEvents(
    eventDispatcher: EventChannel,
    sendAction: StoreLambda,
    sendExternal: (PaymentResult) -> Unit,
    screenName: String,
) {
    // Fails with ClassCastException if the composition context is not an Activity.
    val activity = LocalContext.current as Activity
    // Each event type shows one dialog keyed by screenName and a tag; "PaymentMethod_Delete" is
    // built by joining two parts with an underscore.
    eventDispatcher.collectOnUi { event: PaymentEvent ->
        when (event) {
            is PaymentEvent.ConfirmDeletion -> activity.showDialog(
                screenName,
                arrayOf("PaymentMethod", "Delete").joinToString("_"),
                ScreenStateLambda(sendAction, 0, event),
            )
            is PaymentEvent.OpenLink -> activity.showDialog(
                screenName,
                "PaymentMethod",
                DialogLambda(sendExternal, 0, event),
            )
            is PaymentEvent.Processing -> activity.showDialog(
                screenName,
                arrayOf("PaymentMethod", "Process").joinToString("_"),
                SendActionDialogLambda(1, sendAction),
            )
            is PaymentEvent.AddCardError -> activity.showDialog(
                screenName,
                arrayOf("PaymentMethod", "Error").joinToString("_"),
                SendActionLambda(sendAction, 0),
            )
            is PaymentEvent.Failure -> activity.handleCommonError(
                event.error,
                SendExternalLambda(0, sendExternal),
                SendSupportLambda(sendAction, 0),
                null,
                screenName,
            )
        }
    }
}
