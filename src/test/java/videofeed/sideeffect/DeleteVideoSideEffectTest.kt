/*
 * Checks DeleteVideoSideEffect built from an intent channel, UserVideoFeedUseCase over a fake
 * repository, a DeletionStatus, and an ActionDispatcher that runs VideosFeedReducer on the same
 * ObservableState the effect reads. The delete helper handles one DeleteVideoIntent, collects a
 * fixed number of the intents the effect sends, and returns the state, those intents and the
 * status for the assertions. The cases cover a main feed that drops the frame, a single-video feed
 * that closes the screen, and a server failure that keeps the frame.
 */
package videofeed.sideeffect

import app.cache4.VideoEntity
import app.feed.action.DeleteVideoIntent
import app.feed.action.FeedIntent
import app.image.ImageEntity
import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import app.search.query.DeletionStatus
import app.session.Result
import app.session.getSuccessValue
import app.store.EventChannel
import app.store.ObservableState
import app.videoview.SystemCard
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import udf.composite.ActionDispatcher
import uservideo.UserVideoFeedUseCase
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.user.video.domain.model.UserVideoEntity.LikeState
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import us.calrivo.videofeed.controller.store.FeedSource
import us.calrivo.videofeed.controller.store.VideosFeedReducer
import us.calrivo.videofeed.controller.store.VideosFeedState
import us.calrivo.videofeed.domain.model.VideoQualityEntity
import video.viewdata.AuthorInfo
import video.viewdata.Likes

/** Deleting one's own video from the feed: server call, frame removal, or closing the screen. */
class DeleteVideoSideEffectTest {

    /**
     * Fake repository in which only deleteUserVideo acts; with failWith set it throws before
     * recording, so a failed deletion leaves deleted empty.
     */
    private class Server(var failWith: CommonException? = null) : UserVideoRepository {
        val deleted = mutableListOf<String>()
        override suspend fun execute(query: UserVideoRepository.SearchQuery): RepositoryList<UserVideoEntity> =
            RepositoryLists.listOf()
        override suspend fun likeVideo(videoId: String, source: String, title: String?) = Unit
        override suspend fun unlikeVideo(videoId: String, source: String, title: String?) = Unit
        override suspend fun increaseShareVideoCounter(userId: String, userVideoId: String, challengeId: String?) = Unit
        override suspend fun onVideoViewRecorded(input: UserVideoRepository.Params.ViewInput) = Unit
        override suspend fun deleteUserVideo(id: String) {
            failWith?.let { throw it }
            deleted += id
        }
    }

    /**
     * Only the id varies, so frames are told apart by id; the author id is "me" and canEdit is
     * true.
     */
    private fun video(id: String) = UserVideoEntity(
        id = id, title = "clip", video = VideoEntity(null, ArrayList(), null, ImageEntity("", emptyList())),
        likes = Likes(0, false), shareCount = 0, views = 0, commentsCount = 0, thumbUrl = "",
        author = AuthorInfo("me", "me", false, false, ImageEntity("", emptyList()), true, true),
        canComment = true, previewGif = ImageEntity("", emptyList()), canEdit = true, isPrivate = false,
        isAgeLimit = false, isBlocked = false, canHide = false, canReport = false, isProcessing = false,
        voteInfo = null, likeState = LikeState.DO_NOT_LIKED,
    )

    /**
     * Feed state holding one UserVideoCard per video in the given order, a RECOMMENDED filter and
     * the given FeedSource; the other positional values stay fixed across the tests.
     */
    private fun feed(source: FeedSource, vararg videos: UserVideoEntity) = ObservableState(
        VideosFeedState(
            Result.Success(RepositoryLists.listOf<SystemCard>(*videos.map { SystemCard.UserVideoCard(it) }.toTypedArray())),
            false, false, VideoFeedFilterType.RECOMMENDED, "me", false, emptyMap(), false, source,
            VideosFeedState.VideoStateError.None, 0, VideoQualityEntity.Auto, false, "Media",
        )
    )

    private class Run(val state: ObservableState<VideosFeedState>, val intents: List<FeedIntent>, val status: DeletionStatus)

    /**
     * take(expectedIntents) stops after that many intents and withTimeout(1000) fails the test if
     * fewer arrive within a second, so the count must match what the effect sends; any intents
     * after that are not checked.
     */
    private fun delete(video: UserVideoEntity, state: ObservableState<VideosFeedState>, server: Server, expectedIntents: Int): Run {
        // A new channel and status on each run, so nothing carries over between tests.
        val intents = EventChannel<FeedIntent>()
        val status = DeletionStatus()
        // The same state object goes to the dispatcher and to the effect, so the effect reads the
        // frames the reducer has changed.
        val effect = DeleteVideoSideEffect(
            intents, UserVideoFeedUseCase(server), status, ActionDispatcher(state, VideosFeedReducer()), state,
        )
        val sent = runBlocking {
            effect.handle(DeleteVideoIntent(video))
            withTimeout(1000) { intents.flow.take(expectedIntents).toList() }
        }
        return Run(state, sent, status)
    }

    /**
     * Frame ids in order; getSuccessValue reads the frames from the Result.Success they are stored
     * in.
     */
    private fun shownIds(state: ObservableState<VideosFeedState>) = state.getState().frames.getSuccessValue().map { it.id }

    @Test
    fun deletedVideoLeavesTheMainFeed() {
        val server = Server()
        val run = delete(video("v1"), feed(FeedSource.Main, video("v1"), video("v2")), server, expectedIntents = 1)
        assertEquals(listOf("v1"), server.deleted)
        assertEquals(listOf("v2"), shownIds(run.state))
        // On a successful removal the status holds the deleted id; in the other two cases it stays
        // null.
        assertEquals("v1", run.status.id)
        assertEquals(listOf<FeedIntent>(FeedIntent.ScrollToNextFrameIntent), run.intents)
    }

    @Test
    fun deletingTheOnlyVideoOfASingleFeedClosesTheScreen() {
        val server = Server()
        // A Single("v1") feed with only that video sends two intents, the scroll and then the
        // close, and its frame is left in the state.
        val run = delete(video("v1"), feed(FeedSource.Single("v1"), video("v1")), server, expectedIntents = 2)
        assertEquals(listOf("v1"), server.deleted)
        assertEquals(listOf(FeedIntent.ScrollToNextFrameIntent, FeedIntent.CloseScreenIntent), run.intents)
        assertEquals(listOf("v1"), shownIds(run.state))
        assertNull(run.status.id)
    }

    @Test
    fun failedDeletionIsShownAndKeepsTheFrame() {
        // The deletion fails with a NetworkException, so neither frame is removed.
        val server = Server(failWith = CommonException.NetworkException())
        val run = delete(video("v1"), feed(FeedSource.Main, video("v1"), video("v2")), server, expectedIntents = 2)
        assertEquals(listOf("v1", "v2"), shownIds(run.state))
        // Only the second intent is checked; the first is not asserted.
        assertTrue(run.intents[1] is FeedIntent.ShowCommonErrorIntent)
        assertNull(run.status.id)
    }
}
