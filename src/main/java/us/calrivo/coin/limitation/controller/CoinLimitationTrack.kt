/*
 * Sends one analytics event per tap, keyed by the screen and the tapped control.
 */
package us.calrivo.coin.limitation.controller

import analytics.events.Tracker

class CoinLimitationTrack(private val track: Tracker) {

    fun trackTap(screenName: String, tap: CoinLimitationTap) {
        // For screen "Wallet" and Market, the event nests Wallet, then Market, then the token
        // "Tap".
        track.track { tokens.nested(screenName).nested(tap.key).tokenFor("Tap") }
    }

    enum class CoinLimitationTap(val key: String) {
        Close("Close"),
        Market("Market"),
        Support("Support")
    }

}
