/*
 * Holds three kotlinx.datetime instants: start, finish and voting finish.
 */
package challenge.model

import kotlinx.datetime.Instant

data class ChallengeDurationEntity(
    val startingAt: Instant,
    val finishingAt: Instant,
    val votingFinishingAt: Instant,
)
