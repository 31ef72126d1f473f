package us.calrivo.user.video.domain

import app.repository.api.RepositoryList
import kotlin.time.Duration
import kotlinx.datetime.Instant
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import us.calrivo.user.video.domain.model.UserVideoEntity

/** Users' videos on the server: pages of them by query, and the viewer's likes. */
interface UserVideoRepository {

    suspend fun execute(query: SearchQuery): RepositoryList<UserVideoEntity>

    /** source is the name of the feed the like was given in, title the video's title. */
    suspend fun likeVideo(videoId: String, source: String, title: String?)

    suspend fun unlikeVideo(videoId: String, source: String, title: String?)

    /** Counts one more share of the video; challengeId names the challenge it was shared in. */
    suspend fun increaseShareVideoCounter(userId: String, userVideoId: String, challengeId: String?)

    /** Removes the user's own video with this id. */
    suspend fun deleteUserVideo(id: String)

    /** Sends one recorded view of a user's video (from the deferred view worker). */
    suspend fun onVideoViewRecorded(input: Params.ViewInput)

    sealed interface Params {
        /** A finished view; timestamps are instants, durations of the source and of the watched part. */
        data class ViewInput(
            val videoIdRaw: String,
            val duration: Float,
            val openedAt: Instant,
            val showedAt: Instant,
            val source: ViewSourceEntity,
            val recommendationId: String?,
            val showId: String?,
            val durationSource: Duration,
            val durationViewed: Duration,
        ) : Params
    }

    /** Which videos to load; pageToken null asks for the first page. */
    sealed interface SearchQuery {
        data class ById(val videoId: String) : SearchQuery

        data class ByUserId(val userId: String, val pageToken: String?) : SearchQuery

        data class ByText(val query: String, val pageToken: String?) : SearchQuery

        data class ByChallengeId(
            val challengeId: String,
            val pageToken: String?,
            val stage: Stage,
        ) : SearchQuery {
            enum class Stage {
                FIRST,
                SECOND,
            }
        }
    }
}
