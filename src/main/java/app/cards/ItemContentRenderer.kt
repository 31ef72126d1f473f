package app.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.payments.PaymentMethodState as CardListState
import app.store.StoreLambda as ActionSender

class ItemContentRenderer(
    @JvmField val sendAction: ActionSender,
    @JvmField val state: State<*>
) {

    @Composable
    fun Content() {
            // The actions item shows what fits the current state: error, loader or the add card.
            StateScreen(state.value as CardListState, sendAction)
    }
}
