package app.analytics3

import analytics.events.Tracker
import us.calrivo.analytics.track.ChallengesSource

/**
 * Pairs the tracker with a ChallengesSource, both fixed at construction.
 */
class ChallengeTrackingConfig(
	val track: Tracker,
	val challengesSource: ChallengesSource
)
