/*
 * Registers the challenges screen's store and the parts it needs in a Koin scope, linking them by
 * qualifier. The parts are an initial ChallengesState, an event channel, an observable state
 * wrapping that initial state, four side effects that read it, and a debounce helper. A store is
 * then built from all of them. Each definition is scoped, so one scope instance resolves a single
 * shared ObservableState for the side effects and the store.
 */
package app.di

import app.debounce.DebounceHelper
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import challenge.sideeffects.ChallengesPagingSideEffect
import challenge.sideeffects.PagingRefreshSideEffect
import challenge.sideeffects.SearchSideEffect
import challenge.sideeffects.UpdateChallengeSideEffect
import challenges.ChallengesState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.paging.PagingState
import app.repository.api.RepositoryLists
import app.store.buildStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds

fun ScopeDSL.registerChallengesModule() {
    val qState = named("CHALLENGES_STATE")
    // The paging state starts with content loading, an idle load-more state and an empty list from
    // RepositoryLists.
    scoped(qState) { ChallengesState(null, PagingState(PagingState.ContentState.LoadingContent, PagingState.LoadingMoreState.Idle, RepositoryLists.emptyList(), null), "Challenges") }

    val eventQualifier = named("CHALLENGES_EVENT_DISPATCHER")
    scoped(eventQualifier) { EventChannel<UiEffect>() }
        .bind<EffectHandler<*>>()

    val observableQualifier = named("CHALLENGES_STATE_OBSERVABLE")
    // This is also bound as StateHolder and ObservableState, so the store's typed lookup under
    // this qualifier resolves this same instance.
    scoped<StateHolder<*>>(observableQualifier) { ObservableState(get<ChallengesState>(qState)) }
        .binds(arrayOf(StateHolder::class, ObservableState::class))

    scoped { ChallengesPagingSideEffect(get(observableQualifier), get()) }
    scoped { PagingRefreshSideEffect(get(observableQualifier), get()) }

    val debounceQualifier = named("CHALLENGES_DEBOUNCE_HELPER")
    // Each scope instance creates a fresh coroutine scope on the IO dispatcher for the debounce
    // helper.
    scoped(debounceQualifier) { DebounceHelper<String>(CoroutineScope(Dispatchers.IO)) }

    val searchSideEffectQualifier = named("CHALLENGES_SEARCH_SIDE_EFFECT")
    scoped(searchSideEffectQualifier) { SearchSideEffect(get(observableQualifier), get(), get(debounceQualifier)) }
    scoped { UpdateChallengeSideEffect(get(observableQualifier)) }

    val challengesStoreQualifier = named("CHALLENGES_STORE")
    scoped<JetpackStatefulStore<Action, UiState2, UiEffect>>(challengesStoreQualifier) {
        buildStore<Action, UiState2, UiEffect> {
            state = get<ObservableState<UiState2>>(observableQualifier)
            events = get(eventQualifier)
            // SearchSideEffect must be fetched with its qualifier because it was registered under
            // one, while the other three are registered and resolved by type alone.
            actionQueue.addSideEffects(
                get<ChallengesPagingSideEffect>(), get<PagingRefreshSideEffect>(), get<UpdateChallengeSideEffect>(),
                get<SearchSideEffect>(searchSideEffectQualifier)
            )
        }
    }
}
