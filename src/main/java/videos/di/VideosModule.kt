/*
 * Registers in a Koin scope everything the videos store needs: a state object, its observable
 * wrapper, an event channel and five side effects. Each scoped definition is built once per scope,
 * so every dependency fetched with the VIDEOS_STATE_OBSERVABLE qualifier is the same wrapper
 * around the same state. The store definition ties these together last.
 */
package videos.di

import app.callbacks3.CacheVideosSideEffect
import app.callbacks3.PagingActionHandler
import app.callbacks3.SearchSideEffect
import app.callbacks3.VideosPagingSideEffect
import app.callbacks3.VideosSelectedSideEffect
import app.debounce.DebounceHelper
import app.mvi.EffectHandler
import app.mvi.StateHolder
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeDSL
import org.koin.dsl.bind
import org.koin.dsl.binds
import app.videos.VideosState as ChallengeState2
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import app.store.buildStore as jetpackStoreBuilder
import udf.composite.SideEffect

fun ScopeDSL.registerVideos() {
    scoped<ChallengeState2>(named("VIDEOS_STATE")) { ChallengeState2() }
    // The bind makes this same channel instance resolvable as EffectHandler too; the store below
    // fetches it by its qualifier.
    scoped<EventChannel<UiEffect>>(named("VIDEOS_EVENT_DISPATCHER")) { EventChannel() } bind EffectHandler::class

    // The binds let this one wrapper also be resolved as StateHolder.
    scoped<ObservableState<ChallengeState2>>(named("VIDEOS_STATE_OBSERVABLE")) {
        ObservableState(get<ChallengeState2>(named("VIDEOS_STATE")))
    } binds arrayOf(StateHolder::class, ObservableState::class)

    scoped {
        VideosPagingSideEffect(
            stateHolder = get(named("VIDEOS_STATE_OBSERVABLE")),
            videosUseCase = get()
        )
    }
    scoped {
        PagingActionHandler(
            stateHolder = get(named("VIDEOS_STATE_OBSERVABLE")),
            pagingSideEffect = get()
        )
    }

    scoped(named("VIDEOS_SEARCH_DEBOUNCE")) { DebounceHelper<String>(CoroutineScope(Dispatchers.IO)) }

    scoped {
        SearchSideEffect(
            debounceHelper = get(named("VIDEOS_SEARCH_DEBOUNCE")),
            stateObservable = get(named("VIDEOS_STATE_OBSERVABLE")),
            pagingSideEffect = get()
        )
    }


    scoped { CacheVideosSideEffect(videosStateObservable = get(named("VIDEOS_STATE_OBSERVABLE")), localMediaCache = get(named("LOCAL_VIDEOS_CACHE"))) }
    scoped {
        VideosSelectedSideEffect(
            stateObservable = get(named("VIDEOS_STATE_OBSERVABLE"))
        )
    }

    scoped<JetpackStatefulStore<Action, UiState2, UiEffect>>(named("VIDEOS_STORE")) {
        jetpackStoreBuilder<Action, UiState2, UiEffect> {
            // Registered as ObservableState<ChallengeState2> but fetched as
            // ObservableState<UiState2>; Koin matches by class and qualifier, not generic
            // arguments, so this returns the same instance.
            state = get<ObservableState<UiState2>>(named("VIDEOS_STATE_OBSERVABLE"))
            events = get(named("VIDEOS_EVENT_DISPATCHER"))

            val effects = arrayOf<SideEffect<out Action>>(
                get<VideosPagingSideEffect>(),
                get<PagingActionHandler>(),
                get<CacheVideosSideEffect>(),
                get<VideosSelectedSideEffect>(),
                get<SearchSideEffect>()
            )
            // The spread passes the array as varargs, so the effects are added in the listed
            // order.
            actionQueue.addSideEffects(*effects)
        }
    }
}
