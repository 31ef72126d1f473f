/*
 * Reports the primary payment method out through sendExternal each time the list of payment
 * methods changes.
 */
package app.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.payments.PaymentMethodState
import app.payments.PaymentResult

@Composable
fun StateChangeListener(state: PaymentMethodState, sendExternal: (PaymentResult) -> Unit) {
    // The effect restarts only when the list changes; find sends only the first primary entry, and
    // nothing is sent when no entry is primary.
    LaunchedEffect(state.paymentMethodList) {
        state.paymentMethodList.find { it.primary }?.let {
            sendExternal(PaymentResult.PaymentMethodSelected(it))
        }
    }
}
