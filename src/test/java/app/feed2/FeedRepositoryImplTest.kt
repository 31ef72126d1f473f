package app.feed2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import apiprocessor.ApiResultProcessor
import app.api2.SuspendCall
import app.logging.Logger2
import app.network.interceptor.BaseHeadersInterceptor
import app.network2.ApiClientFactory
import app.preferences2.SharedPreferencesHostProvider
import app.repository.api.ActionHandler
import app.repository.api.TextProvider
import app.session.SessionEntity
import app.videoview.SystemCard
import eula.identity.IdGenerator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import locale.LocaleRepository
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okio.Timeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.FeedRepository
import serialization.json.KotlinxJsonConverter
import server.AppServerStandIn
import ui.state.DefaultRequestHeaders
import us.calrivo.entity.AppInfoEntity
import us.calrivo.user.video.domain.model.UserVideoEntity

/**
 * The recommended feed as the feed loads it: FeedRepositoryImpl over the app's API client, paging
 * through the server stand-in's videos.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class FeedRepositoryImplTest {

    private val server = AppServerStandIn()
    private val sessions = object : ActionHandler {
        var stored: SessionEntity? = null
        override suspend fun handle(): List<SessionEntity> = listOfNotNull(stored)
        override suspend fun process(session: SessionEntity) { stored = session }
        override fun run() { stored = null }
    }
    private lateinit var repository: FeedRepository

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = context.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
        prefs.edit().putString("apps_global_preferences_host", server.start()).commit()
        val json = Json { ignoreUnknownKeys = true; explicitNulls = false; isLenient = true; coerceInputValues = true }
        val log = object : Logger2 {
            override fun logException(th: Throwable) = Unit
            override suspend fun sendForceError(throwable: Throwable) = Unit
            override fun logMessage(message: String) = Unit
            override suspend fun sendForceMessage(message: String) = Unit
            override fun logWarning(message: String) = Unit
        }
        val headers = BaseHeadersInterceptor(
            DefaultRequestHeaders(),
            object : LocaleRepository { override fun getLanguage() = "en" },
            ConcurrentHashMap(),
            sessions,
            SuspendCall { "drm-1" },
            AppInfoEntity(flavor = AppInfoEntity.Flavor.DEV, appType = "calrivo", appName = "Calrivo"),
            object : IdGenerator { override fun generate() = "request-1" },
            object : TextProvider { override fun get() = "google_play" },
        )
        val retrofit = ApiClientFactory(
            SharedPreferencesHostProvider(prefs), Timeout().timeout(30L, TimeUnit.SECONDS), listOf(headers),
            Interceptor { it.proceed(it.request()) }, listOf(ConnectionSpec.CLEARTEXT), json, KotlinxJsonConverter(json), log,
        ).build()
        repository = FeedRepositoryImpl(
            retrofit.create(FeedApi::class.java),
            ApiResultProcessor { IllegalStateException("2fa not enabled") },
        )
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        server.users["ann"] = AppServerStandIn.User("ann", "ann", "Ann", null, avatarUrl = "https://img.test/ann.jpg")
        // Twelve public videos by ann, the newest last; one private one only she may see.
        for (i in 1..12) {
            server.media += AppServerStandIn.Media(
                id = "v$i", authorId = "ann", title = "Jump $i",
                streams = listOf(AppServerStandIn.Media.Stream("https://cdn.test/v$i-720.mp4", 2_000_000, "h264")),
                thumbnailUrl = "https://cdn.test/v$i.jpg", createdAt = 1_700_000_000L + i,
            )
        }
        server.media += AppServerStandIn.Media(
            id = "secret", authorId = "ann", title = null, streams = emptyList(),
            thumbnailUrl = "https://cdn.test/secret.jpg", createdAt = 1_800_000_000L, isPrivate = true,
        )
        server.mediaLikes["v12"] = ConcurrentHashMap.newKeySet<String>().apply { add("me") }
        runBlocking { sessions.process(SessionEntity(server.signIn("me"), "unused", "me")) }
    }

    @After
    fun tearDown() = server.shutdown()

    private fun videos(page: us.calrivo.network.model.PagingListResponse<*>): List<UserVideoEntity> =
        page.items.map { ((it as us.calrivo.videofeed.data.model.FeedContentResponse).toEntity() as SystemCard.UserVideoCard).video }

    @Test
    fun theRecommendedFeedPagesThroughTheVisibleVideosNewestFirst() = runBlocking {
        val first = repository.getRecommended(FeedRepository.FeedRequest(null, "latest"))
        val firstVideos = videos(first)
        assertEquals((12 downTo 3).map { "v$it" }, firstVideos.map { it.id })
        assertEquals("10", first.cursor)

        val newest = firstVideos.first()
        assertEquals("Jump 12", newest.title)
        assertEquals("ann", newest.authorId)
        assertEquals(true, newest.isLiked)
        assertEquals(1L, newest.likes.count)
        assertEquals("https://cdn.test/v12-720.mp4", newest.video.bitrates.single().url)

        val second = repository.getRecommended(FeedRepository.FeedRequest(first.cursor, "latest"))
        assertEquals(listOf("v2", "v1"), videos(second).map { it.id })
        assertNull(second.cursor)
    }
}
