package flux

import app.mvi.Action
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import app.user.UserCollectionEntity
import app.users.UserProfileIntent
import app.users.UsersState
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import search.module.SearchQualifiers
import sideeffect.PagingSideEffect
import sideeffect.SearchSideEffect
import sideeffect.SubscribeSideEffect
import sideeffect.UserClickSideEffect

/**
 * Store set-ups chosen by [kind], given to buildStore. Kind 2: a user list store of the store name
 * in [names]: its state is resolved for [userCollection], its events are the store's channel, and
 * its side effects (user click, subscribe, paging, search) are registered in that order.
 */
internal class Flux(
    private val scope: Scope,
    private val names: SearchQualifiers,
    private val userCollection: UserCollectionEntity,
    private val kind: Int,
) : (FlowStore<Action, UsersState, UserProfileIntent>) -> Unit {

    override fun invoke(store: FlowStore<Action, UsersState, UserProfileIntent>) {
        when (kind) {
            2 -> {
                store.state = scope.get<ObservableState<UsersState>>(names.observableQualifier) { parametersOf(userCollection) }
                store.events = scope.get<EventChannel<UserProfileIntent>>(names.dispatcherQualifier)
                store.actionQueue.addSideEffects(
                    scope.get<UserClickSideEffect>(names.userClickQualifier),
                    scope.get<SubscribeSideEffect>(names.subscribeQualifier),
                    scope.get<PagingSideEffect>(names.pagingQualifier),
                    scope.get<SearchSideEffect>(names.searchQualifier),
                )
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
