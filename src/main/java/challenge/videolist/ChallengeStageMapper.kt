/*
 * Maps a challenge stage to the matching stage of a by-challenge-id video search. The when has no
 * else branch, so a new ChallengeStage value stops compilation until it is mapped here.
 */
package challenge.videolist

import us.calrivo.app.challenge.controller.models.ChallengeStage
import us.calrivo.user.video.domain.UserVideoRepository

object ChallengeStageMapper {

    fun toSearchStage(challengeStage: ChallengeStage): UserVideoRepository.SearchQuery.ByChallengeId.Stage =
            when (challengeStage) {
                ChallengeStage.FIRST -> UserVideoRepository.SearchQuery.ByChallengeId.Stage.FIRST
                ChallengeStage.SECOND -> UserVideoRepository.SearchQuery.ByChallengeId.Stage.SECOND
            }
}
