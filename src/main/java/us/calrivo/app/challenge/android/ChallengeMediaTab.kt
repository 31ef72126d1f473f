/*
 * Pairs each media tab with a string resource id for its title and the ChallengeStage it maps to.
 */
package us.calrivo.app.challenge.android

import us.calrivo.R
import us.calrivo.app.challenge.controller.models.ChallengeStage

enum class ChallengeMediaTab(
    val title: Int,
    val challengeStage: ChallengeStage
) {
    FIRST(R.string.global_selection, ChallengeStage.FIRST),
    SECOND(R.string.global_final, ChallengeStage.SECOND)
}
