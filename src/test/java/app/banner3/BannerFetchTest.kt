package app.banner3

import android.app.Application
import android.content.Context
import app.banner.api.BannerFinishRecorder
import app.banner.api.BannerSource
import app.preferences.PreferenceStore
import app.repository.api.ActionHandler
import app.session.SessionEntity
import banner.model.ViewBannerInfo
import bto.view.usecase.FetchBtoUseCase
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.AppServerStandIn
import us.calrivo.app.KoinInitializer
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity
import kotlin.time.Duration.Companion.seconds

/**
 * The start's banner job (FetchBtoUseCase, as MainActivity's ActivityStartSideEffect runs it) on
 * the program's Koin: banners come from the server stand-in into the database, a banner is offered
 * once its page is cached, and finished views are reported to the server on the next fetch.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class BannerFetchTest {

    private val server = AppServerStandIn()
    private lateinit var koin: Koin
    private val today = Clock.System.todayIn(TimeZone.currentSystemDefault())

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
            .edit().putString("apps_global_preferences_host", server.start()).commit()
        KoinInitializer().create(app)
        // The database passphrase's store is encrypted with a key from the AndroidKeyStore, which Robolectric lacks.
        loadKoinModules(module {
            single(named("PASSPHRASE_ENCRYPTED_PREFERENCES")) {
                PreferenceStore(app.getSharedPreferences("passphrase_preferences", Context.MODE_PRIVATE))
            }
            // The session store is an encrypted file keyed in the AndroidKeyStore too: a signed-out device.
            single<ActionHandler> {
                object : ActionHandler {
                    override suspend fun handle() = emptyList<SessionEntity>()
                    override suspend fun process(session: SessionEntity) = Unit
                    override fun run() = Unit
                }
            }
        })
        koin = GlobalContext.get()
    }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    private fun offer(id: String, date: LocalDate) {
        server.btoBanners += buildJsonObject {
            put("id", id)
            put("display_date", date.toString())
            put("duration_sec", 7.5)
            put("url", "${id}.html")
        }
    }

    private fun fetch() = runBlocking { koin.get<FetchBtoUseCase>().invoke() }

    @Test
    fun fetchedBannersWaitForTheirCache_thenTodaysCachedBannerIsOffered() {
        offer("today", today)
        offer("past", LocalDate.fromEpochDays(today.toEpochDays() - 1))

        val first = fetch()
        val request = server.requests.last { it.url.endsWith("/v3/banner/get-bto-v2") }
        assertTrue(request.body, request.body.contains("\"current_date\":\"$today\""))
        // Stored but not cached: nothing to show yet, the page is still to be cached.
        assertNull(first.suitableBanner)
        assertTrue(first.hasBannersToCache)
        val toCache = runBlocking { koin.get<BannerSource>().fetchBannerSnapshot(null) }
        assertEquals(listOf("today"), toCache.map { it.id })
        assertEquals(7.5.seconds, toCache.single().duration)

        runBlocking { koin.get<BannerSource>().updateBanner(null, "today") }
        val second = fetch()
        assertEquals("today", second.suitableBanner!!.id)
        assertFalse(second.hasBannersToCache)
    }

    @Test
    fun aFinishedViewIsReportedOnceOnTheNextFetch() {
        offer("b1", today)
        fetch()
        val banner = runBlocking { koin.get<BannerSource>().fetchBannerSnapshot(null) }.single()
        runBlocking {
            koin.get<BannerFinishRecorder>().recordBannerFinished(
                ViewBannerInfo(banner, banner.url, Clock.System.now()), 3.seconds, ViewBannerFinishedReasonEntity.CROSS_PRESSED,
            )
        }
        assertTrue(server.bannerViews.isEmpty())

        fetch()
        val view = server.bannerViews.single().jsonObject
        assertEquals("b1", view["id"]!!.jsonPrimitive.content)
        assertEquals("cross_pressed", view["view_end_reason"]!!.jsonPrimitive.content)
        assertEquals(3000L, view["duration_view_ms"]!!.jsonPrimitive.content.toLong())

        // Reported views are removed, so the next fetch sends none.
        fetch()
        assertEquals(1, server.bannerViews.size)
    }
}
