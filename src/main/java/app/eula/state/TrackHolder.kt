package app.eula.state

import analytics.events.Tracker

/**
 * Holds one tracker for passing to code that records events.
 */
class TrackHolder(val track: Tracker) {

    /** Records that [screenName] was shown ("<screenName>" / "Appear"). */
    fun trackScreenShown(screenName: String) = track { tokens.nested(screenName).tokenFor("Appear") }

    /** Records a tap on the accept button of [screenName] ("<screenName>" / "Accept" / "Tap"). */
    fun trackAcceptClick(screenName: String) = track { tokens.nested(screenName).nested("Accept").tokenFor("Tap") }
}
