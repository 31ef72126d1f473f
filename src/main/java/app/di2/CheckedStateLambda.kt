package app.di2

import about.sideeffect.DispatchEventSideEffect
import about.sideeffect.DocumentClickSideEffect
import about.sideeffect.SendLogsSideEffect
import app.auth.verification.PerformSocialNetworkVerificationUseCase
import app.mvi.Action
import app.phone.effects.PhoneStateReducer
import app.store.buildStore
import app.ui.events.AboutState
import app.ui.events.NavigationEvent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import us.calrivo.app.database.calrivo.CalrivoDatabase

/**
 * Koin definition bodies of app.di2.ModuleBlocks (menu and about scopes, root singletons); [kind]
 * selects what is built.
 */
class CheckedStateLambda(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        0 -> PhoneStateReducer(scope.get())
        // The about screen's store over its scoped state, events and side effects.
        7 -> buildStore<Action, AboutState, NavigationEvent> {
            state = scope.get()
            events = scope.get()
            actionQueue.addSideEffects(
                scope.get<DocumentClickSideEffect>(),
                scope.get<DispatchEventSideEffect>(),
                scope.get<SendLogsSideEffect>(),
            )
        }
        14 -> scope.get<CalrivoDatabase>().getViewBtoBannerDao()
        19 -> PerformSocialNetworkVerificationUseCase(scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
