package app.ui.events

import analytics.events.Tracker
import app.avatar.SettingsActionLambda
import app.callbacks3.ActionHandler

/**
 * Pairs the analytics tracker with a fixed screen name used when tracking.
 */
class ScreenTrack(val track: Tracker) {
    val screenName: String = "Settings"

    /** Tracks a tap on the privacy policy link. */
    fun callPrivacyPolicy() = track.track(SettingsActionLambda(1, this))

    /** Tracks a tap on the terms of use link. */
    fun callTermsOfUse() = track.track { ActionHandler(4, this@ScreenTrack).invoke(this) }
}
