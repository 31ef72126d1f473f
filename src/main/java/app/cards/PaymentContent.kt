package app.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.cards.SendActionLambda2
import app.auth.MiscCallbacks
import app.counters.CounterStore
import app.groups.ComposerGroups
import app.media.tasks.MiscHelpers
import app.ui.callbacks.NavigationActionLambda
import app.payments.PaymentEvent
import app.payments.PaymentMethodAction
import app.payments.PaymentMethodState
import app.payments.PaymentResult
import app.recompose.RecomposeCounter
import app.recompose.isEnabled
import app.store.JetpackStatefulStore
import app.tasks.ValueChangeChecker
import app.ui.RecompositionCounter
import app.ui.compose.onCreateEffect
import app.ui.compose.RunOnceOnCreate
import app.util2.PlayerTaskHandler
import app.ui.text.HashUtils
import app.ui.text.MessageBuilder
import app.ui.about.StringAppender

/**
 * Renders the payment screen body: wires store actions into lifecycle effects, forwards events and
 * the primary method outward, then draws the card column.
 */
class PaymentContent(
    private val store: JetpackStatefulStore<PaymentMethodAction, PaymentMethodState, PaymentEvent>,
    private val sendExternal: (PaymentResult) -> Unit,
    private val screenName: String
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val sendAction = store.getSendAction(store.lock)
        // Keyed on sendAction so the lambda is rebuilt only when the store hands back a different
        // action sender.
        onCreateEffect(remember(sendAction) { ActionCallbackLambda(sendAction, 1) })
        RunOnceOnCreate(remember(sendAction) { NavigationActionLambda(sendAction, 2) })
        val event = remember(sendAction) { SendActionLambda2(sendAction, 1) }
        // Events are handled before state listening so both use the same sendAction from this
        // composition.
        handleEvents(store.eventDispatcher, sendAction, sendExternal, screenName)
        // Passes a snapshot of the current state; the listener relaunches only when the method
        // list changes.
        StateChangeListener(store.collectState().value, sendExternal)
        
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Passes the state holder rather than its value, so CardScreen reads state itself.
            CardScreen(store.collectState(), sendAction, event)
        }
        
        // Recomposition logging: counts recompositions and reports which tracked values changed
        val map: Map<String, Any> = emptyMap()
        val remembered = ComposerGroups.startAndRead(-182171574, composer, -1508602753)
        // On the first composition the slot is empty, so a fresh counter starting at zero is
        // created and stored; later passes reuse it.
        val backStack = (if (remembered === Composer.Empty) CounterStore.createCounter(composer, 0) else remembered) as RecomposeCounter
        // Increments the counter after each successful composition, not on discarded ones.
        SideEffect(RecompositionCounter(backStack, 3))
        val sb = StringBuilder()
        map.forEach { (key, value) ->
            val changedValue = remember { PlayerTaskHandler.changedValue(value) }
            if (ValueChangeChecker.submitAndCheck(composer, changedValue, value)) {
                val prevValue = changedValue.previous
                val currValue = changedValue.current
                // Null values hash as zero so the message can still be built.
                val hashPrev = if (prevValue != null) prevValue.hashCode() else 0
                val hashCurr = if (currValue != null) currValue.hashCode() else 0
                val msg = MessageBuilder.appendStart("\n\t ", key, " changed: prev=[value=", prevValue, ", hashcode = ")
                StringAppender.appendValue(msg, hashPrev, "], current=[value=", currValue, ", hashcode = ")
                HashUtils.appendHash(msg, hashCurr, "]", sb)
            }
        }
        // Both conditions are needed: something must have changed and logging must be enabled.
        if (sb.isNotEmpty() && isEnabled()) {
            MiscCallbacks.logDebug(
                MiscHelpers.logAppend(
                    backStack.count,
                    "Payment.kt:Payment:CalriVoExtendedTheme:Column recomposed ",
                    " times. Reason for now:", "RecomposeLogger", sb
                ),
                "\n", "RecomposeLogger"
            )
        }
    }
}
