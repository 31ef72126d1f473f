/*
 * Defines the media repository contract, which is one interface combining interaction, search and
 * creation over MediaEntity, plus a suspend store method. Each capability takes its own sealed
 * class nested here. Callers choose a case by building one of the nested data classes, so a new
 * search, creation or interaction kind means a new subclass here.
 */
package us.calrivo.repository

import repository.CreatableRepository
import repository.InteractableRepository
import repository.SearchableRepository
import us.calrivo.entity.MediaEntity

interface MediaRepository :
    InteractableRepository<MediaEntity, MediaRepository.MediaInteraction>,
    SearchableRepository<MediaEntity, MediaRepository.SearchQuery>,
    CreatableRepository<MediaEntity, MediaRepository.CreateSpecification> {

    /**
     * Being a suspend function, store can only be called from a coroutine or another suspend
     * function; it hands back a MediaEntity rather than returning nothing.
     */
    suspend fun store(entity: MediaEntity): MediaEntity

    /**
     * Paging input differs by case: most take a nullable nextPageToken, ById takes none, and
     * Following and Recommended take a pageToken together with an explicit limit.
     */
    sealed class SearchQuery {
        data class ByUserId(val userId: String, val nextPageToken: String?) : SearchQuery()
        data class ByChallengeId(val challengeId: String, val nextPageToken: String?, val stage: Stage) :
            SearchQuery() {
            /**
             * ByChallengeId requires one of these two stages, so every challenge search names a
             * stage.
             */
            enum class Stage {
                FIRST,
                SECOND
            }
        }

        data class ByAudioId(val audioId: String, val nextPageToken: String?) : SearchQuery()
        data class ById(val mediaId: String) : SearchQuery()
        data class Following(val pageToken: String?, val limit: Int) : SearchQuery()
        data class Recommended(val algorithm: String, val pageToken: String?, val limit: Int) : SearchQuery()
        data class ByTextQuery(val text: String, val nextPageToken: String?) : SearchQuery()
        data class DiscoverQuery(val nextPageToken: String?) : SearchQuery()
    }

    sealed class CreateSpecification {
        /**
         * previewFileUri is the only nullable field, so a creation may omit a preview but must
         * supply every other value.
         */
        data class DefaultCreateSpecification(
            val mediaId: String,
            val mediaDescription: String,
            val mediaResourceType: String,
            val mediaResourceId: String,
            val videoFileUri: String,
            val previewFileUri: String?
        ) : CreateSpecification()
    }

    /**
     * Each interaction overrides toString to print a short name such as View, Vote, Like or
     * Unlike, followed by all of its fields.
     */
    sealed class MediaInteraction {
        /**
         * Only recommendationId and showId may be null; every other view field must be given.
         */
        data class ViewInteraction(
            val mediaId: String,
            val duration: Float,
            val openedAt: Long,
            val showedAt: Long,
            val viewSource: String,
            val recommendationId: String?,
            val showId: String?
        ) : MediaInteraction() {
            override fun toString(): String =
                "View(mediaId=$mediaId, duration=$duration, openedAt=$openedAt, showedAt=$showedAt, " +
                    "viewSource=$viewSource, recommendationId=$recommendationId, showId=$showId)"
        }

        data class VoteInteraction(val showId: String) : MediaInteraction() {
            override fun toString(): String = "Vote(showId=$showId)"
        }

        data class LikeInteraction(val id: String) : MediaInteraction() {
            override fun toString(): String = "Like(id=$id)"
        }

        data class UnlikeInteraction(val id: String) : MediaInteraction() {
            override fun toString(): String = "Unlike(id=$id)"
        }
    }
}
