/*
 * Declares the contract for storing and reading media entities. It plugs MediaEntity and its own
 * nested types into the Viewable, Searchable and Creatable interfaces: ViewEvent describes views,
 * SearchQuery selects results and CreateSpecification describes new media. Its own suspend
 * functions cover page tokens, view recording, recommendations and insert, update and delete by
 * media id, so callers must invoke them from coroutines.
 */
package us.calrivo.videofeed.domain

import kotlinx.datetime.Instant
import kotlin.time.Duration
import us.calrivo.entity.MediaEntity
import repository.Creatable
import repository.Searchable
import repository.Viewable

interface MediaRepository : Viewable<MediaEntity, MediaRepository.ViewEvent>,
    Searchable<MediaEntity, MediaRepository.SearchQuery>,
    Creatable<MediaEntity, MediaRepository.CreateSpecification> {

    suspend fun fetchPageToken(mediaId: String): String

    /**
     * showId is nullable, so a view can be recorded without a show.
     */
    suspend fun recordView(mediaId: String, viewId: String, showId: String?)

    /**
     * Takes the same parameters as updateMedia; only the resource type is required, and
     * mediaResourceId may be null.
     */
    suspend fun insertMedia(mediaId: String, mediaResourceType: String, mediaResourceId: String?)

    suspend fun getRecommendations(args: RecommendationArgs): List<MediaEntity>

    suspend fun updateMedia(mediaId: String, mediaResourceType: String, mediaResourceId: String?)

    suspend fun deleteMedia(mediaId: String)
    /**
     * When some event happened with a single specific [us.calrivo.entity.MediaEntity]
     */
    sealed class ViewEvent {
        // Carries only the show id, with no media id.
        data class Vote(
            val showId: String
        ) : ViewEvent()
        // Holds both a Float duration and two Duration values, alongside opened and shown
        // Instants; recommendationId and showId may be null.
        data class ViewUserVideo(
            val mediaId: String,
            val duration: Float,
            val openedAt: Instant,
            val showedAt: Instant,
            val viewSource: String,
            val recommendationId: String?,
            val showId: String?,
            val durationSource: Duration,
            val durationView: Duration,
        ) : ViewEvent()

        // Unlike ViewUserVideo, this event has no media id and identifies its context through
        // viewMixin.
        data class ViewSystemVideo(
            val viewMixin: String,
            val openedAt: Instant,
            val showedAt: Instant,
            val durationView: Duration,
        ) : ViewEvent()
    }

    /**
     * similarityGroup defaults to null, so a caller can pass just a page token, which itself may
     * be null.
     */
    data class RecommendationArgs(
        val pageToken: String?,
        val similarityGroup: String? = null,
    )

    sealed class SearchQuery {
        data class ById(
            val mediaId: String
        ) : SearchQuery()
        /**
         * pageSize defaults to 20 here, in ByTextQuery and in ByChallengeId; ByUserId and
         * Following have no default.
         */
        data class ByAudioId(
            val audioId: String,
            val nextPageToken: String?,
            val pageSize: Int = 20
        ) : SearchQuery()
        data class ByTextQuery(
            val text: String,
            val nextPageToken: String?,
            val pageSize: Int = 20
        ) : SearchQuery()
        /**
         * stage has no default and must be FIRST or SECOND.
         */
        data class ByChallengeId(
            val challengeId: String,
            val nextPageToken: String?,
            val stage: Stage,
            val pageSize: Int = 20,
        ) : SearchQuery() {
            enum class Stage {
                FIRST,
                SECOND
            }
        }
        data class ByUserId(
            val userId: String,
            val nextPageToken: String?,
            val pageSize: Int
        ) : SearchQuery()
        data class Following(
            val pageToken: String?,
            val limit: Int
        ) : SearchQuery()
    }

    sealed class CreateSpecification {
        /**
         * Every field except mediaId, previewFileUri and audioId must be given; mediaId has a
         * default, and the other two accept null.
         */
        data class DefaultCreateSpecification(
            val mediaId: String = "",
            val mediaDescription: String,
            val mediaResourceType: String,
            val mediaResourceId: String,
            val videoFileUri: String,
            val previewFileUri: String?,
            val audioId: String?,
        ) : CreateSpecification()
    }
}
