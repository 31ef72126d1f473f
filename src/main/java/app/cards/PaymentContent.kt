/*
 * Builds the payment screen body from a payment-method store. It takes the store's sender,
 * registers two create-time effects built from it, and routes store events and state changes out
 * through sendExternal. Then it lays CardScreen out in a top-start Column. Last, it counts its
 * recompositions and logs which tracked values changed.
 */
package app.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import recompose.ChangedValue
import recompose.RecomposeCounter
import recompose.RecomposeLogging
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.cards.SendActionLambda2
import app.ui.callbacks.NavigationActionLambda
import app.payments.PaymentEvent
import app.payments.PaymentMethodAction
import app.payments.PaymentMethodState
import app.payments.PaymentResult
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.ui.compose.onCreateEffect
import app.ui.compose.onCreateEffect as RunOnceOnCreate

@Composable
fun PaymentContent(
    store: JetpackStatefulStore<PaymentMethodAction, PaymentMethodState, PaymentEvent>,
    sendExternal: (PaymentResult) -> Unit,
    screenName: String
) {
        // The composable sender is a StoreLambda sending from this composition's scope.
        val sendAction = store.getSendAction() as StoreLambda
        // remember is keyed on sendAction, so the SendActionLambda2 object is rebuilt only when
        // the store hands out a different sender.
        onCreateEffect(remember(sendAction) { SendActionLambda2(sendAction, 1) })
        // RunOnceOnCreate is the same onCreateEffect under an alias; this second call registers a
        // NavigationActionLambda built on the same sender.
        RunOnceOnCreate(remember(sendAction) { NavigationActionLambda(sendAction, 2) })
        // Gives CardScreen a PaymentEvent callback that wraps each event in
        // PaymentMethodAction.ActionEvent and sends it through the store.
        val event = remember(sendAction) { { e: PaymentEvent -> sendAction(PaymentMethodAction.ActionEvent(e)); Unit } }
        handleEvents(store.eventDispatcher, sendAction, sendExternal, screenName)
        // Reads the current state value on each recomposition; StateChangeListener restarts its
        // effect only when that state's paymentMethodList changes.
        StateChangeListener(store.collectState().value, sendExternal)
        
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // CardScreen gets the state holder returned by collectState, not its current value as
            // StateChangeListener does above.
            CardScreen(store.collectState(), sendAction, event)
        }
        
        // Recomposition logging: counts recompositions and reports which tracked values changed
        val map: Map<String, Any> = emptyMap()
        // The remembered counter survives recompositions and starts at 0.
        val backStack = remember { RecomposeCounter(0) }
        // SideEffect runs after each composition that is applied, so count equals the number of
        // applied compositions of this call.
        SideEffect { backStack.count++ }
        val sb = StringBuilder()
        map.forEach { (key, value) ->
            val changedValue = remember { ChangedValue(value) }
            // A line is added only when ChangedValue.update reports that the value differs from
            // the one it held.
            if (changedValue.update(value)) {
                val prevValue = changedValue.previous
                val currValue = changedValue.current
                // A null value is shown with hash 0 instead of calling hashCode on it.
                val hashPrev = if (prevValue != null) prevValue.hashCode() else 0
                val hashCurr = if (currValue != null) currValue.hashCode() else 0
                // For key "x" going from 1 to 2 this builds "\n\t x changed: prev=[value=1,
                // hashcode = 1], current=[value=2, hashcode = 2]", since an Int hashes to itself.
                val msg = StringBuilder("\n\t ").append(key).append(" changed: prev=[value=").append(prevValue).append(", hashcode = ")
                msg.append(hashPrev).append("], current=[value=").append(currValue).append(", hashcode = ")
                sb.append(msg.append(hashCurr).append("]"))
            }
        }
        // Logs under the tag RecomposeLogger only when at least one tracked value changed and
        // RecomposeLogging.isEnabled() returns true.
        if (sb.isNotEmpty() && RecomposeLogging.isEnabled()) {
            Log.d(
                "RecomposeLogger",
                "Payment.kt:Payment:CalriVoExtendedTheme:Column recomposed " + backStack.count +
                    " times. Reason for now:" + sb + "\n"
            )
        }
}
