/*
 * Checks the UserVideoRepository that Koin binds once the program's graph is started, against the
 * in-process server whose users, media, likes, hidden and deleted sets and request log the tests
 * seed and then read. Setup seeds two users and three videos, blocks one, deletes another, signs
 * in as "me" and only then resolves the repository. Each test calls repository methods and checks
 * both the server's recorded state and what a by-id search returns afterwards.
 */
package us.calrivo.user.video

import app.repository.api.ActionHandler
import app.session.SessionEntity
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import server.AppServerStandIn
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.MediaDeletedException
import us.calrivo.repository.exception.MediaNotFoundException
import us.calrivo.repository.exception.ModerationException
import us.calrivo.user.video.domain.UserVideoRepository
import us.calrivo.user.video.domain.UserVideoRepository.SearchQuery
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

/** The feed's video repository as the started program binds it, against the server stand-in. */
class UserVideoRepositoryTest : ProgramTest() {

    private lateinit var repository: UserVideoRepository

    @Before
    fun start() {
        // Koin has to be running before the GlobalContext lookups below, which fail without a
        // started context.
        program.startKoin()
        server.users["ann"] = AppServerStandIn.User("ann", "ann", "Ann", null)
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        // "gone" is added, then removed from media at 40 with its id kept in deletedMedia, so a
        // lookup of it is expected to throw MediaDeletedException, while "none", never added, is
        // expected to throw MediaNotFoundException.
        for (id in listOf("v1", "v2", "gone")) server.media += AppServerStandIn.Media(
            id, "ann", "Jump $id", listOf(AppServerStandIn.Media.Stream("https://cdn.test/$id.mp4", 2_000_000, "h264")),
            "https://cdn.test/$id.jpg", 1_700_000_000L,
        )
        // A like of this blocked video is expected to fail with ModerationException.VideoBlocked.
        server.media.first { it.id == "v2" }.isBlocked = true
        server.deletedMedia += "gone"
        server.media.removeIf { it.id == "gone" }
        // Signs in as "me", so the likes and hides below are recorded under that id, as
        // server.mediaLikes["v1"] and server.hiddenMedia["me"] show.
        runBlocking { GlobalContext.get().get<ActionHandler>().process(SessionEntity(server.signIn("me"), "unused", "me")) }
        // Resolved only after the sign-in has been processed.
        repository = GlobalContext.get().get()
    }

    /**
     * single() throws when the search returns no video or more than one; exceptions from execute
     * pass through to the caller's runCatching.
     */
    private fun video(id: String) = runBlocking { repository.execute(SearchQuery.ById(id)) }.single()

    @Test
    fun aLikeFromTheFeedIsStoredAndTakenBack() = runBlocking {
        repository.likeVideo("v1", ViewSourceEntity.RECOMMENDATIONS.name, "Jump v1")
        assertEquals(setOf("me"), server.mediaLikes["v1"])
        // The enum's name is passed in, yet the request body is expected to carry it in lower
        // case.
        assertTrue(server.requests.last().body.contains("\"view_source\":\"recommendations\""))
        assertTrue(video("v1").isLiked)
        assertEquals(1L, video("v1").likes.count)

        repository.unlikeVideo("v1", ViewSourceEntity.RECOMMENDATIONS.name, "Jump v1")
        assertEquals(false, video("v1").isLiked)
    }

    @Test
    fun serverErrorsBecomeTheFeedsExceptions() = runBlocking {
        // VideoBlocked is compared by class, while the two exceptions below are used without a
        // constructor call and compared directly.
        assertEquals(ModerationException.VideoBlocked::class, runCatching { repository.likeVideo("v2", "CHALLENGE", null) }.exceptionOrNull()!!::class)
        assertEquals(MediaDeletedException, runCatching { video("gone") }.exceptionOrNull())
        assertEquals(MediaNotFoundException, runCatching { video("none") }.exceptionOrNull())
        // After run(), the next like is expected to fail with AuthorizationException.
        GlobalContext.get().get<ActionHandler>().run()
        assertTrue(runCatching { repository.likeVideo("v1", "CHALLENGE", null) }.exceptionOrNull() is CommonException.AuthorizationException)
    }

    @Test
    fun sharesViewsAndDeletesReachTheServer() = runBlocking {
        repository.increaseShareVideoCounter("ann", "v1", null)
        assertEquals(1L, video("v1").shareCount)
        // 1_700_000_000_000 ms is second 1_700_000_000, the videos' createdAt.
        val at = Instant.fromEpochMilliseconds(1_700_000_000_000L)
        repository.onVideoViewRecorded(UserVideoRepository.Params.ViewInput(
            "v1", 3f, at, at, ViewSourceEntity.FOLLOWINGS, null, null, 3.seconds, 2.seconds))
        assertEquals(1L, video("v1").views)
        // A blank search asks nothing; another user's video is only hidden from the viewer, its author's is deleted.
        assertTrue(repository.execute(SearchQuery.ByText(" ", null)).isEmpty())
        // Ann's blocked v2 is left out and "gone" no longer exists, so only v1 comes back.
        assertEquals(listOf("v1"), repository.execute(SearchQuery.ByUserId("ann", null)).map { it.id })
        repository.deleteUserVideo("v1")
        assertEquals(setOf("v1"), server.hiddenMedia["me"])
        // A video authored by "me", reusing v1's streams and thumbnail, with no title and
        // createdAt 1.
        server.media.first { it.id == "v1" }.let { server.media += AppServerStandIn.Media("mine", "me", null, it.streams, it.thumbnailUrl, 1L) }
        repository.deleteUserVideo("mine")
        assertEquals(MediaDeletedException, runCatching { video("mine") }.exceptionOrNull())
    }
}
