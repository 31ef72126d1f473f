/*
 * Holds the two composables for the payment-method screen. Payment puts PaymentContent inside
 * CalriVoExtendedTheme. CardsOnFile builds a ScreenContainer from a Koin scope and renders it
 * inside AppTheme. Its result callback turns each PaymentResult into a navigation step on the
 * hosting fragment.
 */
package app.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.fragment.compose.LocalFragment
import app.extensions.navigateTo
import app.extensions.popBackStackSafely
import app.navigation2.ToPaymentAction
import app.cards2.CalriVoExtendedTheme
import app.payments.PaymentEvent
import app.payments.PaymentMethodAction
import app.payments.PaymentMethodState
import app.payments.PaymentResult
import app.store.JetpackStatefulStore
import org.koin.core.context.GlobalContext
import screen.ScreenContainer
import scopes.StateScope

@Composable
fun Payment(
    internalStore: JetpackStatefulStore<PaymentMethodAction, PaymentMethodState, PaymentEvent>,
    externalAction: (PaymentResult) -> Unit,
    screenName: String
) {
    CalriVoExtendedTheme {
        PaymentContent(internalStore, externalAction, screenName)
    }
}

/**
 * The cards route's screen (action_global_myCards, drawn by ComposableFragment): the payment method list on the
 * store the app shares, in the StateScope scope; a card to add opens its register page.
 */
@Composable
fun CardsOnFile() {
    // The fragment is read during composition so the result callback can navigate from it later.
    val fragment = LocalFragment.current
    val widget = remember {
        // remember without keys does the Koin lookup once for this call site; getOrCreateScope
        // reuses an existing scope with this id, so the container is resolved from one shared
        // scope instance.
        ScreenContainer(GlobalContext.get().getOrCreateScope<StateScope>(StateScope::class.java.name).get())
    }
    theme.AppTheme {
        // AddPayment navigates with a ToPaymentAction carrying its link, AuthCancelled pops the
        // back stack, and PaymentMethodSelected does nothing here; "PaymentMethod" is passed as
        // the screen name.
        widget.render({ result ->
            when (result) {
                is PaymentResult.AddPayment -> fragment.navigateTo(ToPaymentAction(result.link))
                PaymentResult.AuthCancelled -> fragment.popBackStackSafely()
                is PaymentResult.PaymentMethodSelected -> Unit
            }
        }, "PaymentMethod")
    }
}
