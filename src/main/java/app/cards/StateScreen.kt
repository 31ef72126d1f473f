/*
 * Picks the payment-method screen from the state. A network error or pending card shows
 * CardBackground, whose kind 0 callback sends Load. Otherwise it shows either a loader or CardAdd.
 */
package app.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.animation.delay.UpdateTrueWithDelay
import app.payments.PaymentMethodState
import app.store.StoreLambda
import app.ui.callbacks.NavigationActionLambda
import app.ui.compose.rememberState

@Composable
fun StateScreen(
    state: PaymentMethodState,
    sendAction: StoreLambda,
) {
    if (state.networkError || state.cardPending) {
        CardBackground(
            remember(sendAction) { SendActionLambda2(sendAction, 0) },
        )
    } else {
        // The flag starts false and is set only by UpdateTrueWithDelay, which is driven by
        // isLoading and the value 200L.
        val (booleanValue, setBooleanValue) = rememberState(false)
        UpdateTrueWithDelay(setBooleanValue, state.isLoading, 200L)
        if (booleanValue) {
            CardLoaderBackground()
        } else {
            CardAdd(
                remember(sendAction) { NavigationActionLambda(sendAction, 1) },
            )
        }
    }
}
