/*
 * Holds the challenge status text formatter that Content passes to each ChallengeItem row.
 */
package challenges.ui

import app.challenge.status.ChallengeStatusText

data class ChallengesFormatter(
    val challengeStateTextFormatter: ChallengeStatusText
)
