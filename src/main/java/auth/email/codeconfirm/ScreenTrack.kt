/*
 * Pairs a Tracker with the screen name to report under.
 */
package auth.email.codeconfirm

import analytics.events.Tracker

internal class ScreenTrack(val track: Tracker, val screenName: String)
