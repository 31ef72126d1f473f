/*
 * Builds FeedRepositoryImpl over a Retrofit FeedApi whose base-headers interceptor takes its
 * session from MemorySessions. It seeds AppServerStandIn with two users, thirteen media and one
 * like, then reads the recommended and following feeds. setUp prepares the program, builds the
 * client, fills the server and finally stores a session for "me", so each feed request carries
 * me's token.
 */
package app.feed2

import apiprocessor.ApiResultProcessor
import app.session.SessionEntity
import app.videoview.SystemCard
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import repository.FeedRepository
import server.AppServerStandIn
import us.calrivo.app.launcher.MemorySessions
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.apiClient
import us.calrivo.app.launcher.baseHeaders
import us.calrivo.user.video.domain.model.UserVideoEntity

/**
 * The recommended feed as the feed loads it: FeedRepositoryImpl over the app's API client, paging
 * through the server stand-in's videos.
 */
@Config(sdk = [35])
class FeedRepositoryImplTest : ProgramTest() {

    /**
     * Starts empty; setUp stores the only session, and the interceptor reads it.
     */
    private val sessions = MemorySessions()
    private lateinit var repository: FeedRepository

    @Before
    fun setUp() {
        program.prepare()
        val retrofit = apiClient(listOf(baseHeaders(sessions))).build()
        repository = FeedRepositoryImpl(
            retrofit.create(FeedApi::class.java),
            ApiResultProcessor { IllegalStateException("2fa not enabled") },
        )
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        server.users["ann"] = AppServerStandIn.User("ann", "ann", "Ann", null, avatarUrl = "https://img.test/ann.jpg")
        // Twelve public videos by ann, the newest last; one private one only she may see.
        for (i in 1..12) {
            // createdAt rises with i, so v12 is the newest. Each video has exactly one 720 stream,
            // which the single() check on bitrates relies on.
            server.media += AppServerStandIn.Media(
                id = "v$i", authorId = "ann", title = "Jump $i",
                streams = listOf(AppServerStandIn.Media.Stream("https://cdn.test/v$i-720.mp4", 2_000_000, "h264")),
                thumbnailUrl = "https://cdn.test/v$i.jpg", createdAt = 1_700_000_000L + i,
            )
        }
        // This one is newer than all twelve and private. It is absent from both expected pages, so
        // the feed leaves it out even though it would sort first.
        server.media += AppServerStandIn.Media(
            id = "secret", authorId = "ann", title = null, streams = emptyList(),
            thumbnailUrl = "https://cdn.test/secret.jpg", createdAt = 1_800_000_000L, isPrivate = true,
        )
        // "me" liking v12 is what makes that video's isLiked true and its like count 1.
        server.mediaLikes["v12"] = ConcurrentHashMap.newKeySet<String>().apply { add("me") }
        // The refresh token text plays no part here; only the access token and the user id matter.
        runBlocking { sessions.process(SessionEntity(server.signIn("me"), "unused", "me")) }
    }

    /**
     * Casts each raw item to FeedContentResponse, maps it to a user video card and keeps only its
     * video, so the assertions compare plain entities.
     */
    private fun videos(page: us.calrivo.network.model.PagingListResponse<*>): List<UserVideoEntity> =
        page.items.map { ((it as us.calrivo.videofeed.data.model.FeedContentResponse).toEntity() as SystemCard.UserVideoCard).video }

    @Test
    fun theRecommendedFeedPagesThroughTheVisibleVideosNewestFirst() = runBlocking {
        val first = repository.getRecommended(FeedRepository.FeedRequest(null, "latest"))
        val firstVideos = videos(first)
        // The first page holds ten videos, v12 down to v3. Its cursor "10" equals the number of
        // items served on it.
        assertEquals((12 downTo 3).map { "v$it" }, firstVideos.map { it.id })
        assertEquals("10", first.cursor)

        val newest = firstVideos.first()
        assertEquals("Jump 12", newest.title)
        assertEquals("ann", newest.authorId)
        assertEquals(true, newest.isLiked)
        assertEquals(1L, newest.likes.count)
        assertEquals("https://cdn.test/v12-720.mp4", newest.video.bitrates.single().url)

        // Sending that cursor returns the last two videos, and a null cursor marks the end of the
        // feed.
        val second = repository.getRecommended(FeedRepository.FeedRequest(first.cursor, "latest"))
        assertEquals(listOf("v2", "v1"), videos(second).map { it.id })
        assertNull(second.cursor)
    }

    @Test
    fun aFollowedAuthorsVideoFromTheFollowingFeedGoesThroughJavaSerialization() = runBlocking {
        // Adds a follow from "me" to "ann", so the following feed includes her videos.
        server.follows += "me" to "ann"
        val media = repository.getFollowing(FeedRepository.FollowingRequest(null)).media.first()
        // ObjectOutputStream throws NotSerializableException if the media or anything it holds is
        // not Serializable, so this write is the check itself.
        java.io.ObjectOutputStream(java.io.ByteArrayOutputStream()).writeObject(media)
        assertEquals("v12", media.mediaId)
    }
}
