/*
 * Implements one untyped two-argument function whose argument types and result depend on kind, so
 * callers must pass matching shapes: a text and its profile field for kind 0, or a Koin scope and
 * parameters holder for any other kind. Each argument, and storeQualifier itself, is reached
 * through an unchecked cast, so a mismatched call fails with ClassCastException at the first cast
 * rather than at construction.
 */
package editprofile.ui

import app.store.StoreLambda
import app.support.SupportEffect
import app.support.SupportState
import app.support.SupportTracker
import app.support.di.prefixedQualifier
import editprofile.EditProfileEvent
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import support.info.GetSupportInfoByMethodUseCase
import support.sideeffect.SupportMethodClickSideEffect
import us.calrivo.edit.profile.domain.entity.ProfileText

// kind 0 forwards a profile text change to sendAction; any other kind builds the support
// side effect from the Koin scope using the store qualifier.
class ActionFactory(
    private val kind: Int,
    private val storeQualifier: Any,
) : Function2<Any, Any, Any> {
    /**
     * Returns Unit for kind 0 and a newly built side effect for every other kind, negatives
     * included; nothing is cached, so each call resolves and constructs afresh.
     */
    override fun invoke(p1: Any, p2: Any): Any =
        when (kind) {
            0 -> {
                val text = p1 as String
                val type = p2 as ProfileText
                val sendAction = storeQualifier as StoreLambda
                val event = EditProfileEvent.OnProfileTextChanged(text, type)
                sendAction(event)
                // Unit is returned explicitly because this branch must still yield a value of type
                // Any after dispatching.
                Unit
            }

            else -> {
                val scope = p1 as Scope
                val params = p2 as ParametersHolder
                val qualifier = storeQualifier as Qualifier
                // The dispatcher and state holder are looked up under qualifiers built from the
                // store qualifier with fixed prefixes, while the tracker and use case use the
                // store qualifier as is; the null argument passes no injection parameters.
                val eventDispatcher =
                    scope.get<EffectHandler<SupportEffect>>(
                        EffectHandler::class,
                        prefixedQualifier("SUPPORT_EVENT_DISPATCHER", qualifier),
                        null,
                    )
                val stateObservable =
                    scope.get<StateHolder<SupportState>>(
                        StateHolder::class,
                        prefixedQualifier("SUPPORT_STATE_OBSERVABLE", qualifier),
                        null,
                    )
                val supportTracker =
                    scope.get<SupportTracker>(
                        SupportTracker::class,
                        qualifier,
                        null,
                    )
                val getSupportInfoByMethodUseCase =
                    scope.get<GetSupportInfoByMethodUseCase>(
                        GetSupportInfoByMethodUseCase::class,
                        qualifier,
                        null,
                    )

                // The four dependencies are passed in lookup order; if any definition is missing,
                // scope.get throws before this point.
                SupportMethodClickSideEffect(
                    eventDispatcher,
                    stateObservable,
                    supportTracker,
                    getSupportInfoByMethodUseCase,
                )
            }
        }

}
