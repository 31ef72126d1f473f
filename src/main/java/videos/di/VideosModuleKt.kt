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
import state.ChallengeState2
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import store.jetpackStoreBuilder
import udf.composite.SideEffect

/**
 * Registers the videos screen graph in one scope, so every scoped instance here is shared by the
 * store and all side effects of that scope.
 */
fun ScopeDSL.registerVideos() {
    scoped<ChallengeState2>(named("VIDEOS_STATE")) { ChallengeState2() }
    scoped<EventChannel>(named("VIDEOS_EVENT_DISPATCHER")) { EventChannel() } bind EffectHandler::class

    // Wraps the same scoped ChallengeState2 instance, so the observable and the raw state never
    // diverge.
    scoped<StateHolder>(named("VIDEOS_STATE_OBSERVABLE")) {
        StateHolder(get<ChallengeState2>(named("VIDEOS_STATE")))
    } binds arrayOf(StateHolder::class, ObservableState::class)

    scoped {
        VideosPagingSideEffect(
            repository = get(),
            userService = get(),
            stateRepo = get()
        )
    }
    scoped {
        PagingActionHandler(
            sideEffect = get()
        )
    }

    // Named so SearchSideEffect gets its own debouncer rather than any other DebounceHelper in the
    // graph.
    scoped(named("VIDEOS_SEARCH_DEBOUNCE")) { DebounceHelper() }

    // Outbox resolves to the same EventChannel the store reads as _events, so search results reach
    // this store.
    scoped {
        SearchSideEffect(
            handler = get(named("VIDEOS_SEARCH_DEBOUNCE")),
            outbox = get(named("VIDEOS_EVENT_DISPATCHER"))
        )
    }


    scoped { CacheVideosSideEffect(repo = get(), invalidator = get(), stateRepo = get()) }
    scoped {
        VideosSelectedSideEffect(
            repo = get()
        )
    }

    // The qualifiers must match the names above; a mismatch fails resolution when the store is
    // first requested.
    scoped<JetpackStatefulStore>(named("VIDEOS_STORE")) {
        jetpackStoreBuilder {
            _state = get(named("VIDEOS_STATE_OBSERVABLE"))
            _events = get(named("VIDEOS_EVENT_DISPATCHER"))

            // Effects are added to the action queue in this order; reordering changes which
            // handler sees an action first.
            val effects = arrayOf<SideEffect<*, *>>(
                get<VideosPagingSideEffect>(),
                get<PagingActionHandler>(),
                get<CacheVideosSideEffect>(),
                get<VideosSelectedSideEffect>(),
                get<SearchSideEffect>()
            )
            _actionQueue.addAll(effects)
        }
    }
}
