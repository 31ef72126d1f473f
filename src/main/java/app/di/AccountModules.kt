package app.di

import app.di16.ScopedSingleFactoryFunctions
import app.di8.KoinModuleConfigurator
import app.mvi.Action
import app.mvi.EffectHandler
import app.state.DeleteAccountState
import app.state.ScreenEffect
import app.store.EventChannel
import app.store.ObservableState
import app.store.buildStore
import delete.account.sideeffect.DeleteAccountCancelSideEffect
import delete.account.sideeffect.DeleteAccountSideEffect
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import us.calrivo.app.manage.account.DeleteAccountInstructionFragment

/**
 * The delete-account screen's scope (opened from manage account): its store asks to confirm on ReadyState
 * (DeleteAccountCancelSideEffect) and deletes the account on IdleState (DeleteAccountSideEffect). The state and
 * side effects come from the fallback branches of app.di4.ServiceDefinition, app.di4.ServiceDefinitionFactory and
 * app.di16.ScopedSingleFactoryFunctions.
 */
@Suppress("UNCHECKED_CAST")
val deleteAccountModule: Module = module {
    // The error result screen's scope (app.di8.KoinModuleConfigurator, its last case).
    includes(module(moduleDeclaration = KoinModuleConfigurator(14) as Module.() -> Unit))
    scope<DeleteAccountInstructionFragment> {
        scoped { app.di4.ServiceDefinition(25)(this, it) as ObservableState<DeleteAccountState> }
        scoped { EventChannel<ScreenEffect>() } bind EffectHandler::class
        scoped { app.di4.ServiceDefinitionFactory(29)(this, it) as DeleteAccountSideEffect }
        scoped { ScopedSingleFactoryFunctions(1)(this, it) as DeleteAccountCancelSideEffect }
        scoped {
            buildStore<Action, DeleteAccountState, ScreenEffect> {
                state = get()
                events = get()
                actionQueue.addSideEffects(get<DeleteAccountCancelSideEffect>(), get<DeleteAccountSideEffect>())
            }
        }
    }
}
