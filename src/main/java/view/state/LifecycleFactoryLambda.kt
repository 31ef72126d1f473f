/*
 * A single two-argument function object whose behaviour depends on kind. Kind 0 forwards a
 * lifecycle owner and event, together with the captured StoreLambda, to onLifecycleEvent. Any
 * other kind acts as a Koin scoped definition: it takes the captured qualifier as a store key and
 * builds a SupportInAppEntrySideEffect from a tracker, effect handler and state holder resolved
 * from the scope.
 */
package view.state

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.store.StoreLambda
import app.support.SupportState
import app.support.SupportTracker
import app.support.di.prefixedQualifier
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import support.sideeffect.SupportInAppEntrySideEffect
import us.calrivo.bto.view.ui.onLifecycleEvent

class LifecycleFactoryLambda(
    val kind: Int,
    val captured: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // These casts throw ClassCastException when captured, p1 or p2 is not the type this
            // kind expects.
            0 -> return onLifecycleEvent(captured as StoreLambda, p1 as LifecycleOwner, p2 as Lifecycle.Event)
            else -> {
                // Koin scoped definition; the definition parameters (p2) are not used
                val scope = p1 as Scope
                val storeKey = captured as Qualifier
                // The state holder and effect handler are looked up under qualifiers derived from
                // storeKey with fixed prefixes, while the tracker uses storeKey directly, so all
                // three must be registered under those exact qualifiers.
                val supportStateQualifier = prefixedQualifier("SUPPORT_STATE_OBSERVABLE", storeKey)
                val stateHolder: StateHolder<SupportState> = scope.get(StateHolder::class, supportStateQualifier, null)
                val supportTracker: SupportTracker = scope.get(SupportTracker::class, storeKey, null)
                val eventDispatcherQualifier =
                    prefixedQualifier("SUPPORT_EVENT_DISPATCHER", storeKey)
                return SupportInAppEntrySideEffect(
                    supportTracker,
                    scope.get(EffectHandler::class, eventDispatcherQualifier, null),
                    stateHolder
                )
            }
        }
    }
}
