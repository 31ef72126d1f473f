package app.bto.analytics

import analytics.events.EventBuilder
import analytics.events.Tracker

/**
 * The analytics of the banner (BTO) view screen: the banner was shown, watched to its end, tapped
 * or skipped. Every event carries the banner's id as "bto_id".
 */
class BtoViewTrack(private val track: Tracker) {

    /** Where the banner handlers send their tap and skip events: this track, through [dispatch]. */
    val dispatcher: BtoViewTrack get() = this

    /** Tracks one event; [buildEvent] fills in its tokens and the banner id. */
    fun dispatch(buildEvent: (EventBuilder) -> Any?) = track.track { buildEvent(this) }

    /** The banner [bannerId] was shown. */
    fun viewed(bannerId: String) = track.track {
        tokens.nested("BTO").nested("Ads").tokenFor("View")
        putString("bto_id", bannerId)
    }

    /** The banner [bannerId] stayed on screen until its timer ran out. */
    fun tick(bannerId: String) = track.track {
        tokens.nested("BTO").nested("Ads").tokenFor("Watched")
        putString("bto_id", bannerId)
    }
}
