/*
 * Draws either a payment card or a feed-type switcher, chosen by kind, from three untyped
 * arguments. Its companion object maps a payment method type to the drawable of its brand.
 */
package app.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.payment2.PaymentMethod
import app.ui.topelements.FeedTypeSwitcherElement as FeedTypeSwitcher
import us.calrivo.R
import us.calrivo.paymentmethod.controller.model.PaymentMethodType
import us.calrivo.user.video.domain.model.VideoFeedFilterType

internal class PaymentRouteAdapter(
    private val flags: Int,
    private val kind: Int,
    private val data: Any?,
    private val extra: Any?,
    private val onAction: Any?
) {
    @Composable
    fun invoke() {
        // The argument order differs per kind: Card takes data, then onAction, then extra, while
        // FeedTypeSwitcher takes data as a Modifier, onAction as a filter callback and extra as
        // the selected VideoFeedFilterType.
        when (kind) {
           0 -> Card(data as PaymentMethod, onAction as () -> Unit, extra as () -> Unit)
            else -> FeedTypeSwitcher(data as Modifier, onAction as (VideoFeedFilterType) -> Unit, extra as VideoFeedFilterType)
        }
    }

    /**
     * routeFor lives on the companion, so it can be called without building an adapter.
     */
    companion object {
        /**
         * The card-brand logo drawn on a payment card of the given type.
         */
        fun routeFor(type: PaymentMethodType): Int = when (type) {
            // The when has no else and covers all five listed types, so adding a PaymentMethodType
            // constant stops compilation until it is given a drawable here.
            PaymentMethodType.VISA -> R.drawable.ic_payment_visa
            PaymentMethodType.MASTER_CARD -> R.drawable.ic_payment_mastercard
            PaymentMethodType.MIR -> R.drawable.ic_payment_mir
            PaymentMethodType.MAESTRO -> R.drawable.ic_payment_maestro
            PaymentMethodType.UNKNOWN -> R.drawable.ic_payment_unknown
        }
    }
}
