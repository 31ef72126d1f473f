/*
 * Sends one navigation or payment event through the captured StoreLambda, chosen by caseIndex on
 * every call. Index 3 throws instead of sending, and any index outside 0 to 4 sends LogoClick.
 */
package app.ui.callbacks

import app.ui.events.LogoClick
import app.payments.PaymentMethodAction as CardAction
import app.search3.Destination
import app.search3.Navigate
import app.store.StoreLambda
import app.support.SupportAction
import kotlin.Unit

class NavigationActionLambda(
    private val sendAction: StoreLambda,
    private val caseIndex: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val x = sendAction
                x(Navigate(Destination.Back))
            }
            1 -> {
                val category = sendAction
                // Indices 1 and 2 both send payment method actions: AddCardClick and Load
                // respectively.
                category(CardAction.AddCardClick)
            }
            2 -> {
                val value = sendAction
                value(CardAction.Load)
            }
            // The crop-screen case was dropped: nothing constructs kind 3 and its target exists nowhere.
            3 -> throw IllegalArgumentException("unknown kind $caseIndex")
            4 -> {
                val sendSupport = sendAction
                // Index 4 sends the same OpenSupport event as ClickActionLambda's index 4.
                sendSupport(SupportAction.OpenSupport)
            }
            else -> {
                val sendAction = sendAction
                sendAction(LogoClick)
            }
        }
    }
}
