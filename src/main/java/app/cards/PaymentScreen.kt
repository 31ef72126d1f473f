package app.cards

import androidx.compose.runtime.Composable
import app.cards2.CalriVoExtendedTheme
import app.payments.PaymentEvent
import app.payments.PaymentMethodAction
import app.payments.PaymentMethodState
import app.payments.PaymentResult
import app.store.JetpackStatefulStore

/**
 * Public entry for the payment screen; wraps the content in the app theme so every nested element
 * sees the same styling.
 */
@Composable
fun Payment(
    internalStore: JetpackStatefulStore<PaymentMethodAction, PaymentMethodState, PaymentEvent>,
    externalAction: (PaymentResult) -> Unit,
    screenName: String
) {
    CalriVoExtendedTheme {
        PaymentContent(internalStore, externalAction, screenName)
    }
}
