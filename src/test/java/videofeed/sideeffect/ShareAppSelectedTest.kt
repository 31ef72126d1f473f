/*
 * Checks OnShareAppSelectedSideEffect built from IncreaseShareVideoCounterUseCase over a recording
 * fake repository and a dispatcher that runs VideosFeedReducer on the state the effect also reads.
 * Handling OnShareAppSelected for a one-card feed must pass the author's id, the video id and a
 * null challenge to the repository and raise the card's share count in the state from 41 to 42.
 */
package videofeed.sideeffect

import app.cache4.VideoEntity
import app.feed.action.OnShareAppSelected
import app.image.ImageEntity
import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import app.session.Result
import app.session.getSuccessValue
import app.store.ObservableState
import app.videoview.SystemCard
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import udf.composite.ActionDispatcher
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import us.calrivo.videofeed.controller.store.FeedSource
import us.calrivo.videofeed.controller.store.VideosFeedReducer
import us.calrivo.videofeed.controller.store.VideosFeedState
import us.calrivo.videofeed.domain.model.VideoQualityEntity
import uservideo.IncreaseShareVideoCounterUseCase
import video.viewdata.AuthorInfo
import video.viewdata.Likes

/** Sharing a user video from the feed reports the share and shows the new count on the card. */
class ShareAppSelectedTest {

    /**
     * Fake repository that records only share calls, one string each; a null challenge id is
     * written as "null".
     */
    private class Server : UserVideoRepository {
        val calls = mutableListOf<String>()
        override suspend fun execute(query: UserVideoRepository.SearchQuery): RepositoryList<UserVideoEntity> =
            RepositoryLists.listOf()
        override suspend fun likeVideo(videoId: String, source: String, title: String?) = Unit
        override suspend fun unlikeVideo(videoId: String, source: String, title: String?) = Unit
        override suspend fun increaseShareVideoCounter(userId: String, userVideoId: String, challengeId: String?) {
            calls += "share $userVideoId of $userId in $challengeId"
        }
        override suspend fun onVideoViewRecorded(input: UserVideoRepository.Params.ViewInput) = Unit
        override suspend fun deleteUserVideo(id: String) = Unit
    }

    /**
     * The author id "u2" differs from the viewer "me", so the recorded call shows which of the two
     * is sent as userId; shareCount starts at 41.
     */
    private val video = UserVideoEntity(
        id = "v1", title = "clip", video = VideoEntity(null, ArrayList(), null, ImageEntity("", emptyList())),
        likes = Likes(0, false), shareCount = 41, views = 0, commentsCount = 0, thumbUrl = "",
        author = AuthorInfo("u2", "author", false, false, ImageEntity("", emptyList()), true, true),
        canComment = true, previewGif = ImageEntity("", emptyList()), canEdit = false, isPrivate = false,
        isAgeLimit = false, isBlocked = false, canHide = false, canReport = true, isProcessing = false,
        voteInfo = null, likeState = UserVideoEntity.LikeState.DO_NOT_LIKED,
    )

    @Test
    fun shareIsReportedAndCounted() {
        val server = Server()
        val state = ObservableState(
            VideosFeedState(
                Result.Success(RepositoryLists.listOf<SystemCard>(SystemCard.UserVideoCard(video))), false, false,
                VideoFeedFilterType.RECOMMENDED, "me", false, emptyMap(), false, FeedSource.Main,
                VideosFeedState.VideoStateError.None, 0, VideoQualityEntity.Auto, false, "Media",
            )
        )
        // Passing the same state to the dispatcher and the effect lets the effect find the card
        // the reducer then updates.
        val effect = OnShareAppSelectedSideEffect(
            IncreaseShareVideoCounterUseCase(server), ActionDispatcher(state, VideosFeedReducer()), state,
        )

        // The action carries a new UserVideoCard around the same video.
        runBlocking { effect.handle(OnShareAppSelected(SystemCard.UserVideoCard(video))) }

        // Video v1, user u2 taken from the card's author, and challenge null.
        assertEquals(listOf("share v1 of u2 in null"), server.calls)
        val shown = state.getState().frames.getSuccessValue().single() as SystemCard.UserVideoCard
        // The fake returns nothing, so the count of 42 (41 plus one) is worked out on the feed
        // side rather than read from a server reply.
        assertEquals(42L, shown.video.shareCount)
    }
}
