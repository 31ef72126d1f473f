package app.di2

import app.menu.MenuIntent
import app.menu.MenuState
import app.mvi.Action
import app.phone.effects.PhoneEventHandler
import app.phone.effects.PhoneStateReducer
import app.store.buildStore
import logout.DeleteAccountUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import us.calrivo.app.database.calrivo.CalrivoDatabase

/**
 * Koin definition bodies of app.di2.ModuleBlocks (menu scope, root singletons); [kind] selects what
 * is built.
 */
class ComposerImpl(private val kind: Int) : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any = when (kind) {
        // The menu's store: Load fills the items, ItemSelected sends the chosen item's intent.
        0 -> buildStore<Action, MenuState, MenuIntent> {
            state = scope.get()
            events = scope.get()
            actionQueue.addSideEffects(
                scope.get<PhoneStateReducer>(),
                scope.get<PhoneEventHandler>(),
            )
        }
        13 -> scope.get<CalrivoDatabase>().getRedirectDao()
        // Registered as ModuleBlocks' LogoutUseCase (an alias of DeleteAccountUseCase).
        18 -> DeleteAccountUseCase(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("unknown kind $kind")
    }
}
