/*
 * Registers one set of scoped Koin definitions for the store named by storeName, each under a
 * qualifier from SearchQualifiers, so several stores can share a scope without clashing. The
 * side-effect factories fetch their own dependencies from the same scope by those qualifiers when
 * they are resolved, so their order of registration here does not matter. The root entry,
 * qualified by the bare store name, builds the store through DispatchFunction variant 0, which
 * reads a UserCollectionEntity from the call's parameters.
 */
package search.module

import app.debounce.DebounceHelper
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.users.PlaylistController
import app.users.UsersState
import app.mvi.Action
import app.mvi.UiEffect
import app.users.UserProfileIntent
import definitions.StateDefinitions
import delays.DelayDefinitions
import app.mvi.EffectHandler
import app.mvi.StateHolder
import lambdas.FactoryLambdas
import lambdas.ModuleLambdas
import lambdas.ProviderLambdas
import observers.ObservableDefinitions
import org.koin.core.definition.Definition
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds
import sideeffect.PagingSideEffect
import sideeffect.SearchSideEffect
import sideeffect.SubscribeSideEffect
import sideeffect.UserClickSideEffect
import app.users.domain.GetUsersUseCase

@Suppress("UNCHECKED_CAST")
fun ScopeDSL.defineModule(storeName: String) {
    val names = SearchQualifiers(storeName)
    // Also bound to EffectHandler, the type that SubscribeFactory and UserClickFactory request
    // under this qualifier.
    scoped<EventChannel<UiEffect>>(names.dispatcherQualifier, ModuleLambdas(24) as Definition<EventChannel<UiEffect>>) bind EffectHandler::class
    scoped<UsersState>(names.stateQualifier, StateDefinitions(1) as Definition<UsersState>)
    // Exposed as both StateHolder and ObservableState under the observable qualifier.
    scoped<StateHolder<UsersState>>(names.observableQualifier, ObservableDefinitions(1, names) as Definition<StateHolder<UsersState>>) binds
            arrayOf(StateHolder::class, ObservableState::class)
    scoped<GetUsersUseCase>(names.getUsersQualifier, FactoryLambdas(27) as Definition<GetUsersUseCase>)
    scoped<UserClickSideEffect>(names.userClickQualifier, UserClickFactory(names))
    scoped<SubscribeSideEffect>(names.subscribeQualifier, SubscribeFactory(names))
    scoped<PagingSideEffect>(names.pagingQualifier, PagingFactory(names))
    scoped<DebounceHelper<String>>(names.debounceQualifier, DelayDefinitions(22) as Definition<DebounceHelper<String>>)
    scoped<SearchSideEffect>(names.searchQualifier, SearchFactory(names))
    scoped<PlaylistController>(names.trackQualifier, ProviderLambdas(25) as Definition<PlaylistController>)
    scoped<JetpackStatefulStore<Action, UsersState, UserProfileIntent>>(names.rootQualifier, DispatchFunction(0, names) as Definition<JetpackStatefulStore<Action, UsersState, UserProfileIntent>>)
}
