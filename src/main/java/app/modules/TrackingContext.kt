/*
 * Pairs the Tracker with the screen name that prefixes the tap event tokens.
 */
package app.modules

import analytics.events.Tracker

class TrackingContext(val track: Tracker,
                               val screenName: String)
