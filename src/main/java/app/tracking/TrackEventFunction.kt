package app.tracking

import analytics.events.EventBuilder
import editprofile.ScreenTrack

/**
 * Tap events of the edit-profile form, reported under the screen name of [track]; [kind] picks the
 * field. 5: the date of birth field (its chooser opens on the tap), reported as "Age" like the
 * age survey's date.
 */
internal class TrackEventFunction(
    private val kind: Int,
    private val track: ScreenTrack,
) : (EventBuilder) -> Unit {

    override fun invoke(event: EventBuilder) {
        when (kind) {
            5 -> event.tokens.nested(track.screenName).nested("Age").tokenFor("Tap")
            else -> throw IllegalArgumentException("No edit-profile tap event of kind $kind")
        }
    }
}
