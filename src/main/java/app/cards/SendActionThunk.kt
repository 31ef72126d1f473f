/*
 * No-argument callbacks that each send one fixed action to the store. Kind 0 sends a network-error
 * reducer action wrapped for payment methods, 1 a dismiss, 2 a capture discard, and any other
 * index a capture recording action.
 */
package app.cards

import app.capture.state.VideoCaptureEvent as CaptureAction
import app.email.DismissAction
import app.payments.PaymentMethodAction
import app.payments.ReducerAction
import app.store.StoreLambda

// Callbacks that send a fixed action to [sendAction]; [index] selects which one runs.
class SendActionThunk(
    val sendAction: StoreLambda,
    val index: Int,
) : Function0<Unit> {

    override fun invoke(): Unit {
        return when (index) {
            0 -> {
                sendAction.invoke(PaymentMethodAction.ActionWrapper(ReducerAction.NetworkError))
                Unit
            }
            1 -> {
                sendAction.invoke(DismissAction)
                Unit
            }
            2 -> {
                sendAction.invoke(CaptureAction.Discard)
                Unit
            }
            else -> {
                sendAction.invoke(CaptureAction.Recording)
                Unit
            }
        }
    }
}
