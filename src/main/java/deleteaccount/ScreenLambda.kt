/*
 * Adapts three composable calls to one two-argument function object and chooses the call by kind.
 * first and second are stored untyped and cast only in invoke, so a kind paired with mismatched
 * values fails there with ClassCastException. p1 is always cast to Composer, and p2 is cast to Int
 * except in the last branch, which ignores it.
 */
package deleteaccount

import androidx.compose.runtime.Composer
import app.ui.callbacks.SearchStores
import flags.updateChangedFlags
import screens.invokeWithStoresIdempotent
import app.store.EventChannel
import app.store.JetpackStatefulStore
import us.calrivo.delete.account.ui.DeleteAccountScreen
import us.calrivo.twofa.ui.settings.renderSettingsScreen

class ScreenLambda(
    val changed: Int,
    val kind: Int,
    val first: Any,
    val second: Any,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes kind to 1 and stores navigate as first and the store as second, which reverses the
     * parameter order.
     */
    constructor(changed: Int, screenContent: JetpackStatefulStore<*, *, *>, navigate: (Any?) -> Unit) :
        this(changed, 1, navigate, screenContent)

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> DeleteAccountScreen(
            intercept = second as JetpackStatefulStore<*, *, *>,
            processEvent = first as (Any?) -> Unit,
            changed,
            p1 as Composer,
            p2 as Int,
        )

        1 -> renderSettingsScreen(
            settingsToOffboardingBridge = second as JetpackStatefulStore<*, *, *>,
            parentInteractor = first as (Any?) -> Unit,
            changed,
            p1 as Composer,
            p2 as Int,
        )

        else -> {
            // In this branch first must be an EventChannel and second a SearchStores. changed has
            // its lowest bit set before updateChangedFlags, so 4 becomes 5.
            val eventDispatcher = first as EventChannel<*>
            val stores = second as SearchStores
            invokeWithStoresIdempotent(
                eventDispatcher,
                stores,
                p1 as Composer,
                updateChangedFlags(changed or 1),
            )
            Unit
        }
    }
}
