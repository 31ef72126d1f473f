/*
 * Shows the payment screen inside the themed surface, passing it the store, a result callback and
 * the screen name.
 */
package screen

import androidx.compose.runtime.Composable
import app.cards.Payment as PaymentScreen
import app.payments.PaymentEvent
import app.payments.PaymentMethodAction
import app.payments.PaymentMethodState
import app.payments.PaymentResult
import app.store.JetpackStatefulStore
import theme.ThemedSurface

class ScreenContainer(
    val store: JetpackStatefulStore<PaymentMethodAction, PaymentMethodState, PaymentEvent>
) {

    /**
     * Must be called from a composable context, and sendExternal is passed to the payment screen
     * unchanged.
     */
    @Composable
    fun render(sendExternal: (PaymentResult) -> Unit, screenName: String) {
        ThemedSurface.RenderSurface {
            PaymentScreen(store, sendExternal, screenName)
        }
    }

}
