/*
 * Holds a Tracker, which callers reach through the public track property.
 */
package app.analytics3

import analytics.events.Tracker

class AccountPolicy(
	val track: Tracker
)
