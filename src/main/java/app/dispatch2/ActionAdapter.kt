/*
 * Holds one untyped target and casts it to whatever type the called method needs: a() treats it as
 * a SearchChallengesListFragment, attachCompleter as a DeferrableSurface, removeSelf as an s_2,
 * and invoke as a PlaybackException. Which constructor built the instance decides what the target
 * is. Calling a method that expects a different type throws ClassCastException at its cast.
 */
package app.dispatch2

import analytics.PlaybackListener
import androidx.camera.core.impl.DeferrableSurface
import androidx.media3.common.PlaybackException
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.loader.SearchChallengesListFragment
import concurrent.CallbackFutures
import kotlin.collections.CollectionsKt
import listeners.ListenerRegistry
import snapshots.SnapshotObservers

/** Adapts a single [target] to several callback interfaces. */
class ActionAdapter(
    @JvmField val target: Any?,
) : CallbackFutures.Resolver, SwipeRefreshLayout.f_2, ListenerRegistry.Event {

    /**
     * Only the error becomes the target and eventInfo is dropped; invoke later passes that error
     * to whichever PlaybackListener arrives as the event.
     */
    constructor(eventInfo: PlaybackListener.EventInfo, error: PlaybackException) : this(error)

    /**
     * The cast to s_2 happens at construction, so a function of another type fails here instead of
     * later inside removeSelf.
     */
    constructor(function: Function2<*, *, *>) : this((function as kotlin.jvm.internal.s_2) as Any)

    override fun a() {
        val view = target as SearchChallengesListFragment
        // The refresh reuses the query already held in the view model's filter state, so the
        // refreshed list keeps the active search.
        view.viewModel.refresh(view.viewModel.state.filter.query)
    }

    override fun attachCompleter(completer: CallbackFutures.Completer): Any {
        val surface = target as DeferrableSurface
        synchronized(surface.a) {
            surface.f = completer
        }
        return "DeferrableSurface-close($surface)"
    }

    fun removeSelf() {
        val observer = target as kotlin.jvm.internal.s_2
        synchronized(SnapshotObservers.lock) {
            // The new observer list is written back while SnapshotObservers.lock is held, so other
            // code that takes the same lock never sees a half-replaced list.
            SnapshotObservers.observers = CollectionsKt.Z(SnapshotObservers.observers as Iterable<*>, observer)
        }
    }

    override fun invoke(event: Any?) {
        (event as PlaybackListener).onPlaybackError(target as PlaybackException)
    }
}
