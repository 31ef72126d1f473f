/*
 * Turns a store lambda into a zero-argument callback that sends the action picked by markerKind.
 * Kind 2 delegates to invokeSendAction with the same lambda, and any kind outside 0 to 3 sends the
 * close analytics event.
 */
package app.callbacks

import app.capture.state.VideoCaptureEvent
import app.feed.action.CloseScreenClick
import app.payments.PaymentMethodAction
import app.payments.ReducerAction
import content.region.SendCloseAnalyticEventAction
import app.store.StoreLambda
import us.calrivo.upload.video.ui.invokeSendAction

internal class SendUserActionThunk(private val sendAction: StoreLambda, private val markerKind: Int) : () -> kotlin.Unit {
    override fun invoke() {
        kotlin.run {
            when(markerKind) {
                0 -> {
                    sendAction.invoke(CloseScreenClick)
                }
                1 -> {
                    // Sends two actions in this order: first marking the card as pending, then
                    // requesting a load of payment methods.
                    sendAction.invoke(PaymentMethodAction.ActionWrapper(ReducerAction.CardPending))
                    sendAction.invoke(PaymentMethodAction.Load)
                }
                2 -> {
                    invokeSendAction(sendAction = sendAction)
                }
                3 -> {
                    sendAction.invoke(VideoCaptureEvent.Close)
                }
                else -> {
                    sendAction.invoke(SendCloseAnalyticEventAction)
                }
            }
        }
    }
}
