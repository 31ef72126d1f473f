/*
 * Runs VideoLikeClickSideEffect against hand-built collaborators: a repository that records or
 * throws, a session source with or without a user, and a tracker and a vibration sink that only
 * count. Each tap builds a feed state holding one video card and a fresh intent channel, then
 * handles one VideoLikeClick through the side effect, whose dispatcher applies VideosFeedReducer
 * to that state. The test then reads back the card and any intent that was sent.
 */
package us.calrivo.feed

import analytics.events.EventBuilder
import analytics.events.Tracker
import app.cache4.VideoEntity
import app.feed.action.FeedIntent
import app.feed.action.VideoLikeClick
import app.image.ImageEntity
import app.repository.api.ActionHandler
import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import app.repository.api.TimedEventSink
import app.session.Result
import app.session.SessionEntity
import app.session.getSuccessValue
import app.store.EventChannel
import app.store.ObservableState
import app.videoview.SystemCard
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import udf.composite.ActionDispatcher
import usecase.IsAuthorizedUseCase
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.domain.model.UserVideoEntity
import us.calrivo.user.video.domain.model.UserVideoEntity.LikeState
import us.calrivo.user.video.domain.model.VideoFeedFilterType
import us.calrivo.videofeed.controller.store.FeedSource
import us.calrivo.videofeed.controller.store.VideosFeedReducer
import us.calrivo.videofeed.controller.store.VideosFeedState
import us.calrivo.videofeed.domain.model.VideoQualityEntity
import video.analytics.VideoAnalytics
import video.viewdata.AuthorInfo
import video.viewdata.Likes
import videofeed.sideeffect.VideoLikeClickSideEffect

/** A like tapped in the feed goes through the feed's side effect, its reducer and the repository. */
class FeedLikeTest {

    /**
     * Records each like, unlike and share as a string. With failWith set, like and unlike throw
     * before recording, so a failed call leaves calls unchanged.
     */
    private class Server(var failWith: CommonException? = null) : UserVideoRepository {
        val calls = mutableListOf<String>()
        override suspend fun execute(query: UserVideoRepository.SearchQuery): RepositoryList<UserVideoEntity> =
            RepositoryLists.listOf()
        override suspend fun likeVideo(videoId: String, source: String, title: String?) {
            failWith?.let { throw it }
            calls += "like $videoId from $source"
        }
        override suspend fun increaseShareVideoCounter(userId: String, userVideoId: String, challengeId: String?) {
            calls += "share $userVideoId"
        }
        override suspend fun unlikeVideo(videoId: String, source: String, title: String?) {
            failWith?.let { throw it }
            calls += "unlike $videoId from $source"
        }
        override suspend fun onVideoViewRecorded(input: UserVideoRepository.Params.ViewInput) = Unit
        override suspend fun deleteUserVideo(id: String) = Unit
    }

    /**
     * Returns a single session, and a null userId stands for a guest; guestCannotLike relies on
     * this to get an AuthorizationException.
     */
    private class Sessions(private val userId: String?) : ActionHandler {
        override suspend fun handle() = listOf(SessionEntity("access", "refresh", userId))
        override suspend fun process(session: SessionEntity) = Unit
        override fun run() = Unit
    }

    /**
     * The builders are stored but never run, so the tests check only how many events were tracked.
     */
    private val events = mutableListOf<EventBuilder.() -> Unit>()
    private val tracker = object : Tracker {
        override fun track(buildEvent: EventBuilder.() -> Unit) { events += buildEvent }
        override fun invoke(buildEvent: EventBuilder.() -> Unit) = track(buildEvent)
    }
    private var vibrations = 0
    /**
     * Each report call counts as one vibration, and its arguments are ignored.
     */
    private val vibration = object : TimedEventSink {
        override fun report(successful: Int, totalInMillis: Long) { vibrations++ }
    }

    /**
     * Only likes and state vary, and the Likes flag is true just for LIKED, so the count, the flag
     * and likeState agree.
     */
    private fun video(likes: Long, state: LikeState) = UserVideoEntity(
        id = "v1", title = "clip", video = VideoEntity(null, ArrayList(), null, ImageEntity("", emptyList())),
        likes = Likes(likes, state == LikeState.LIKED), shareCount = 0, views = 0, commentsCount = 0, thumbUrl = "",
        author = AuthorInfo("u2", "author", false, false, ImageEntity("", emptyList()), true, true),
        canComment = true, previewGif = ImageEntity("", emptyList()), canEdit = false, isPrivate = false,
        isAgeLimit = false, isBlocked = false, canHide = false, canReport = true, isProcessing = false,
        voteInfo = null, likeState = state,
    )

    private fun feed(video: UserVideoEntity) = ObservableState(
        VideosFeedState(
            Result.Success(RepositoryLists.listOf<SystemCard>(SystemCard.UserVideoCard(video))), false, false,
            VideoFeedFilterType.RECOMMENDED, "me", false, emptyMap(), false, FeedSource.Main,
            VideosFeedState.VideoStateError.None, 0, VideoQualityEntity.Auto, false, "Media",
        )
    )

    /**
     * Reads the single card's video, and fails if frames are not a success or hold other than one
     * card.
     */
    private fun shown(state: ObservableState<VideosFeedState>) =
        (state.getState().frames.getSuccessValue().single() as SystemCard.UserVideoCard).video

    /**
     * Each call builds its own state and channel, so a second tap starts from whatever video is
     * passed in, not from an earlier state.
     */
    private fun tap(video: UserVideoEntity, server: Server, userId: String? = "me"): Pair<ObservableState<VideosFeedState>, EventChannel<FeedIntent>> {
        val state = feed(video)
        val intents = EventChannel<FeedIntent>()
        val effect = VideoLikeClickSideEffect(
            intents, IsAuthorizedUseCase(Sessions(userId)), server, VideoAnalytics(tracker),
            ActionDispatcher(state, VideosFeedReducer()), state, vibration,
        )
        // runBlocking waits for handle's suspend work, so the repository call and the reducer's
        // updates are done before the state is read.
        runBlocking { effect.handle(VideoLikeClick(video)) }
        return state to intents
    }

    @Test
    fun likeIsCountedAndSentToTheServer() {
        val server = Server()
        // From 10 likes and not liked, the tap shows 11 and LIKED, and the source named to the
        // server follows the RECOMMENDED filter.
        val (state, _) = tap(video(10, LikeState.DO_NOT_LIKED), server)
        assertEquals(11L, shown(state).likes.count)
        assertEquals(LikeState.LIKED, shown(state).likeState)
        assertEquals(listOf("like v1 from RECOMMENDATIONS"), server.calls)
        assertEquals(1, vibrations)
        assertEquals(1, events.size)

        // Tapping the shown, liked video (11 likes) turns it back to 10 and DO_NOT_LIKED and sends
        // an unlike.
        val (unliked, _) = tap(shown(state), server)
        assertEquals(10L, shown(unliked).likes.count)
        assertEquals(LikeState.DO_NOT_LIKED, shown(unliked).likeState)
        assertEquals("unlike v1 from RECOMMENDATIONS", server.calls.last())
    }

    @Test
    fun failedLikeIsRolledBackAndReported() {
        // likeVideo throws, so after the rollback the count shown stays at 10.
        val server = Server(failWith = CommonException.NetworkException())
        val (state, intents) = tap(video(10, LikeState.DO_NOT_LIKED), server)
        assertEquals(10L, shown(state).likes.count)
        assertEquals(LikeState.DO_NOT_LIKED, shown(state).likeState)
        // The error arrives as an intent, and the one-second timeout ends the test instead of
        // waiting forever if none is sent.
        val intent = runBlocking { withTimeout(1000) { intents.flow.first() } }
        assertTrue(intent is FeedIntent.ShowCommonErrorIntent)
    }

    @Test
    fun guestCannotLike() {
        val server = Server()
        // With no user, the repository is never called and the count stays at 10.
        val (state, intents) = tap(video(10, LikeState.DO_NOT_LIKED), server, userId = null)
        assertEquals(10L, shown(state).likes.count)
        assertTrue(server.calls.isEmpty())
        val intent = runBlocking { withTimeout(1000) { intents.flow.first() } }
        assertTrue((intent as FeedIntent.ShowCommonErrorIntent).commonException is CommonException.AuthorizationException)
    }
}
