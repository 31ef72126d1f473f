package datalayer

import androidx.room.Room
import apiprocessor.ApiResultProcessor
import app.banner.db.BtoBannerDbEntity
import app.banner.db.LastViewedBannerEntity
import app.banner.db.ViewBannerEntity
import app.cache.CacheAssistantDbEntity
import app.redirect.api.RedirectTrackingApi
import app.redirect.data.RedirectRepositoryImpl
import app.repository.api.ActionHandler
import app.session.SessionEntity
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import redirect.Redirect
import redirect.usecase.SendPendingRedirectsUseCase
import redirect.usecase.TrackRedirectUseCase
import us.calrivo.app.database.calrivo.CalrivoDatabase
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.apiClient
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity
import us.calrivo.redirect.domain.model.RedirectEventSource
import us.calrivo.redirect.domain.model.RedirectItemType
import usecase.GetCurrentUserIdUseCase

/**
 * CalrivoDatabase on Robolectric's SQLite: its DAOs' queries, and redirect tracking through the
 * repository and use cases to the server stand-in.
 */
@Config(sdk = [35])
class DatabaseTest : ProgramTest() {

    /**
     * Without allowMainThreadQueries Room rejects queries on the main thread; here it lets DAO
     * calls run on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(program.app, CalrivoDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The single session the use cases see: handle reads it, process writes it, run clears it, and
     * null means no signed-in user.
     */
    private var session: SessionEntity? = null

    @Before
    fun setUp() { program.prepare() }

    @After
    fun tearDown() = db.close()

    private fun trackRedirect(): TrackRedirectUseCase {
        // ignoreUnknownKeys skips response fields the model lacks, and explicitNulls = false drops
        // nulls when encoding and reads missing fields as null.
        val api = apiClient(emptyList(), Json { ignoreUnknownKeys = true; explicitNulls = false }).build().create(RedirectTrackingApi::class.java)
        val repository = RedirectRepositoryImpl(api, ApiResultProcessor { IllegalStateException() }, db.getRedirectDao())
        // handle yields a list of zero or one session, so GetCurrentUserIdUseCase sees no user
        // while session is null.
        val sessions = object : ActionHandler {
            override suspend fun handle() = listOfNotNull(session)
            override suspend fun process(session: SessionEntity) { this@DatabaseTest.session = session }
            override fun run() { session = null }
        }
        // The same repository instance both stores and sends, so the DAO rows the send step reads
        // are the ones the track step wrote.
        return TrackRedirectUseCase(repository, SendPendingRedirectsUseCase(GetCurrentUserIdUseCase(sessions), repository))
    }

    private fun click(id: String, userId: String?) = Redirect(
        id, userId, "https://example.invalid/$id", RedirectItemType.BTO, RedirectEventSource.BTO,
        Instant.fromEpochSeconds(100), Instant.fromEpochSeconds(160),
    )

    @Test
    fun redirectClicksAreStoredThenSentAndRemoved() = runBlocking {
        session = SessionEntity("a", "r", "u1")
        // A single call both stores the click and sends the pending ones for u1.
        trackRedirect()(click("c1", "u1"))

        // single() asserts the server received exactly one batch holding exactly one redirect.
        val sent = server.redirects.single()["redirects"]!!.jsonArray.single().jsonObject
        assertEquals("c1", sent["id"]!!.jsonPrimitive.content)
        assertEquals("bto", sent["item_type"]!!.jsonPrimitive.content)
        // 160 seconds is two minutes forty after the epoch, written as an ISO-8601 UTC instant.
        assertEquals("1970-01-01T00:02:40Z", sent["clicked_at"]!!.jsonPrimitive.content)
        // A successful send deletes the user's stored rows.
        assertTrue(db.getRedirectDao().getByUserId("u1").isEmpty())
    }

    @Test
    fun aFailedSendKeepsTheClickPending() = runBlocking {
        val track = trackRedirect()
        // The server is stopped before the click, so the send fails; runCatching swallows whatever
        // the use case throws.
        server.shutdown()
        // A guest's click is stored under the empty user id.
        runCatching { track(click("c2", null)) }

        assertEquals(listOf("c2"), db.getRedirectDao().getByUserId("").map { it.id })
        // Nothing is filed under u1, because no session was set.
        assertTrue(db.getRedirectDao().getByUserId("u1").isEmpty())
    }

    @Test
    fun redirectDeleteTakesOnlyTheGivenIdsOfTheUser() = runBlocking {
        val dao = db.getRedirectDao()
        listOf("a" to "u1", "b" to "u1", "a" to "u2").forEach { (id, user) ->
            dao.insert(app.redirect.db.RedirectEntity(id, user, "l", RedirectItemType.AVIDEO, RedirectEventSource.RECOMMENDATIONS, Instant.fromEpochSeconds(1), Instant.fromEpochSeconds(2)))
        }
        dao.deleteByIds("u1", listOf("a"))

        assertEquals(listOf("b"), dao.getByUserId("u1").map { it.id })
        assertEquals(listOf("a"), dao.getByUserId("u2").map { it.id })
        // The enum round-trips through its stored column.
        assertEquals(RedirectItemType.AVIDEO, dao.getByUserId("u2").single().itemType)
    }

    @Test
    fun bannerQueriesFilterByUserAndDate() = runBlocking {
        val dao = db.getBtoBannerDao()
        val day = LocalDate(2026, 12, 14)
        // Only id, user and date vary; the other fields stay fixed so later asserts can spot an
        // overwrite.
        fun banner(id: String, user: String, date: LocalDate) = BtoBannerDbEntity(id, user, date, 5.5, "https://cdn.invalid/$id", false, null, 1)
        dao.insertBanner(listOf(banner("b1", "u1", day), banner("b2", "u1", LocalDate(2026, 12, 15)), banner("b3", "u2", day)))
        // OR IGNORE: the same key again leaves the stored row.
        dao.insertBanner(listOf(banner("b1", "u1", day).let { BtoBannerDbEntity(it.id, it.userId, it.displayDate, 9.0, "other", true, null, 2) }))

        // The date is passed as its string form; b2 is on a different day and b3 belongs to u2, so
        // only b1 matches.
        val found = dao.findBanners("u1", day.toString())
        assertEquals(listOf("b1"), found.map { it.id })
        // 5.5 rather than 9.0 shows the second insert at 454 left the first row in place.
        assertEquals(5.5, found.single().durationSec, 0.0)
        // Marks the user's banner as cached; another user's row of the same id would stay.
        assertEquals(1, dao.updateBanner("u1", "b1"))
        assertTrue(dao.findBanners("u1", day.toString()).single().cached)
        // Clearing removes both of u1's banners, whatever their date, and returns the count 2;
        // u2's b3 stays.
        assertEquals(2, dao.clearBanners("u1"))
        assertEquals(listOf("b3"), dao.findBanners("u2", day.toString()).map { it.id })
    }

    @Test
    fun lastViewedViewsAndCacheKeepOneRowPerKey() = runBlocking {
        val lastViewed = db.getLastViewedBtoBannerDao()
        lastViewed.saveLastViewed(LastViewedBannerEntity("u1", "b1", Instant.fromEpochSeconds(10)))
        lastViewed.saveLastViewed(LastViewedBannerEntity("u1", "b2", Instant.fromEpochSeconds(20)))
        // The second save replaced the first, leaving one last-viewed row per user.
        assertEquals(LastViewedBannerEntity("u1", "b2", Instant.fromEpochSeconds(20)), lastViewed.findLastViewed("u1"))
        assertNull(lastViewed.findLastViewed("u2"))

        val views = db.getViewBtoBannerDao()
        views.saveViewBanner(ViewBannerEntity("v1", "u1", ViewBannerFinishedReasonEntity.REDIRECTED, null, Instant.fromEpochSeconds(5), 1500))
        assertEquals(ViewBannerFinishedReasonEntity.REDIRECTED, views.find("u1")!!.viewEndReason)
        // markViewed returns the number of rows changed; afterwards find no longer returns the
        // view.
        assertEquals(1, views.markViewed("u1", listOf("v1")))
        assertNull(views.find("u1"))

        val cache = db.getCacheAssistantDao()
        cache.insert(CacheAssistantDbEntity("feed", "[1]", Instant.fromEpochSeconds(1)))
        cache.insert(CacheAssistantDbEntity("feed", "[2]", Instant.fromEpochSeconds(2)))
        // Unlike banners, a second insert with the same type replaces the stored data.
        assertEquals("[2]", cache.getByType("feed")!!.data)
        cache.deleteByType("feed")
        assertNull(cache.getByType("feed"))
    }
}
