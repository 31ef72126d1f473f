/*
 * Adapts a store lambda into a one-argument callback. Each call casts the value to the type its
 * kind expects, wraps it in the matching store action and sends it.
 */
package app.callbacks

import app.feed.action.QualityChangedClick
import app.payments.PaymentEvent
import app.payments.PaymentMethodAction
import app.store.StoreLambda
import bratenex.BrateNexEvent
import us.calrivo.videofeed.domain.model.VideoQualityEntity

/**
 * One `(Any?) -> Unit` class covers the three lambdas that differ only in the store action
 * they send.
 */
internal class SendActionLambda(
    private val sendAction: StoreLambda,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            KIND_DETAILS_ACTION_EVENT -> {
                val paymentEvent = value as PaymentEvent
                sendAction(PaymentMethodAction.ActionEvent(paymentEvent))
            }

            KIND_QUALITY_CHANGED -> sendAction(QualityChangedClick(value as VideoQualityEntity))

            else -> {
                // Any kind other than 0 and 1 treats the value as password text; a non-String
                // value fails the cast.
                sendAction(
                    BrateNexEvent.PasswordTextChanged(
                        value as String,
                    ),
                )
            }
        }
    }

    companion object {
        const val KIND_QUALITY_CHANGED = 0
        const val KIND_DETAILS_ACTION_EVENT = 1
    }
}
