package app.analytics3

import analytics.events.Tracker
import us.calrivo.analytics.track.ChallengesSource

/**
 * Pairs the tracker with a ChallengesSource, both fixed at construction.
 */
class ChallengeTrackingConfig(
	val track: Tracker,
	val challengesSource: ChallengesSource
) {

	/** A challenge was opened from the list of [challengesSource] (Challenges/Challenge/Tap). */
	fun openChallenge() {
		track.track {
			tokens.nested("Challenges").nested("Challenge").tokenFor("Tap")
			putString("source", challengesSource.key)
		}
	}
}
