/*
 * Runs one of three actions built from a captured value and a callback, chosen by index. Both are
 * cast per kind, so the caller must pair them correctly. Kind 0 is the OK button of DialogLambda's
 * open-link alert: it hands the link from the OpenLink event to the external callback as an
 * add-payment result.
 */
package app.cards

import content.region.InitializeAction
import app.payments.PaymentEvent
import app.payments.PaymentResult
import app.session.OtherUserEntity
import app.store.StoreLambda
import profile.otheruser.Navigate
import profile.otheruser.OtherUserDestination
import us.calrivo.content.region.controller.settings.ContentRegionAction
import us.calrivo.ui.entity.subscription.Subscription

// Callbacks built from a captured value and a callback; [index] selects which one runs.
class SendUserActionLambda(
    val index: Int,
    val value: Any?,
    val callback: Function1<*, *>,
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                val openCustomTab = callback as (PaymentResult) -> Any?
                val event = value as PaymentEvent.OpenLink
                openCustomTab.invoke(PaymentResult.AddPayment(event.link))
                Unit
            }
            // Kind 1 navigates to the subscriptions list of the given other user.
            1 -> {
                val userSendAction = callback as StoreLambda
                val otherUser = value as OtherUserEntity
                userSendAction(Navigate(OtherUserDestination.Subscriptions(otherUser, Subscription.SUBSCRIPTIONS)))
                Unit
            }
            else -> {
                // Any other index starts content-region setup for the given screen source.
                val sendAction = callback as StoreLambda
                val source = value as ContentRegionAction.Initialize.Screen
                sendAction.invoke(InitializeAction(source))
                Unit
            }
        }
    }
}
