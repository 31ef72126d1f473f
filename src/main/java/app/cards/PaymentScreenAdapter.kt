/*
 * Stands in for either the payment screen or the about screen, chosen by kind. Its three untyped
 * fields are cast to whatever the chosen screen takes.
 */
package app.cards

import J0.d3_2
import androidx.compose.runtime.Composer
import app.payments.PaymentEvent
import app.payments.PaymentMethodAction
import app.payments.PaymentMethodState
import app.payments.PaymentResult
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.ui.about.AboutScreen
import app.ui.events.AboutState

internal class PaymentScreenAdapter(
    private val externalAction: Any?,
    private val store: Any?,
    private val screenName: Any?,
    private val flags: Int,
    private val kind: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Kind 0 passes store first and externalAction second to Payment. Any other kind reads
        // externalAction as an AboutState, store as a StoreLambda and screenName as a d3_2, so the
        // field names fit only kind 0.
        when (kind) {
            0 -> Payment(store as JetpackStatefulStore<PaymentMethodAction, PaymentMethodState, PaymentEvent>, externalAction as (PaymentResult) -> Unit, screenName as String)
            else -> AboutScreen.render(externalAction as AboutState, store as StoreLambda, screenName as d3_2)
        }
    }
}
