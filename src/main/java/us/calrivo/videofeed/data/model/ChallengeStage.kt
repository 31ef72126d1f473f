/*
 * Serializable first or second challenge stage, converted from the repository's search query
 * stage.
 */
package us.calrivo.videofeed.data.model

import kotlinx.serialization.Serializable
import us.calrivo.videofeed.domain.MediaRepository

@Serializable
enum class ChallengeStage {
    FIRST,
    SECOND,
    ;

    companion object {
        /**
         * Maps each query stage to the constant of the same name, which keeps repository query
         * types out of the serialized model.
         */
        fun map(type: MediaRepository.SearchQuery.ByChallengeId.Stage): ChallengeStage = when(type) {
            MediaRepository.SearchQuery.ByChallengeId.Stage.FIRST -> FIRST
            MediaRepository.SearchQuery.ByChallengeId.Stage.SECOND -> SECOND
        }
    }
}
