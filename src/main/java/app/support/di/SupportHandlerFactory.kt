/*
 * A Koin-style factory that, for selector 0, builds the in-app exit side effect. It resolves the
 * event dispatcher, state holder and tracker from the scope passed as the first argument. The
 * second argument is ignored, and other selectors throw IllegalArgumentException.
 */
package app.support.di

import app.support.SupportEffect
import app.support.SupportState
import app.support.SupportTracker
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import support.sideeffect.SupportInAppExitSideEffect

/**
 * Selector 0 builds the in-app exit side effect from a scope.
 */
class SupportHandlerFactory(private val selector:Int,private val captured: Any?):Function2<Any?,Any?,Any> {

    override fun invoke(first: Any?, second: Any?): Any {
        return when(selector){
           0->{
               val scope = first as Scope
               // The captured value must be the store qualifier. It is used directly for the
               // tracker and as the prefix for the other two names.
               val typed=this.captured as Qualifier
               val events: EffectHandler<SupportEffect> = scope.get(qualifier=prefixedQualifier(name="SUPPORT_EVENT_DISPATCHER",qualifier=typed))
               val state: StateHolder<SupportState> = scope.get(qualifier = prefixedQualifier("SUPPORT_STATE_OBSERVABLE", qualifier = typed))
               val tracker: SupportTracker = scope.get(qualifier=typed)
               // The arguments go in the same order as for the screen-open side effect: tracker,
               // events, state.
               SupportInAppExitSideEffect(
                   tracker,
                   events,
                   state
               )
        }
            // Other selectors (the feed's lifecycle forwarding) had no caller and were dropped.
            else -> throw IllegalArgumentException("No factory for selector $selector")
        }
    }
}
