/*
 * Handles the empty banner event in two steps: it records an analytics event through the
 * MoneyTracker, then clears sorting by dispatching SortState.SortNone.
 */
package app.banner.handlers

import analytics.TrackEvent
import app.sort.state.SortState
import banner2.BannerEvent
import eventing.EffectDispatcher
import app.analytics3.MoneyTracker
import udf.composite.SideEffect

class MoneyTrackHandler(
    private val eventDispatcher: EffectDispatcher<SortState>,
    private val moneyTrack: MoneyTracker
) : SideEffect<BannerEvent.Empty> {
    override suspend fun handle(action: BannerEvent.Empty) {
        // Tracking comes first, so the event is already recorded if the sort dispatch below
        // throws.
        moneyTrack.track.track(
            TrackEvent(3)
        )
        eventDispatcher.handleEffect(SortState.SortNone)
    }
}
