/*
 * Drives FetchBtoUseCase against the test server's banner list, with a new Koin for each test from
 * start(). offer() queues a banner's JSON on the server and fetch() runs the use case while
 * blocking. Calling updateBanner for a stored banner makes the next fetch offer it as
 * suitableBanner. Two tests launch MainActivity: one checks that a restart adds no second feed
 * destination, the other that the banner's WebView loads its page once. Another test checks that a
 * finished view is sent on the next fetch and not again.
 */
package app.banner3

import app.banner.api.BannerFinishRecorder
import app.banner.api.BannerSource
import android.webkit.WebView
import belrevan.WebResourceInterceptor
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.Koin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.views
import us.calrivo.bto.common.domain.model.ViewBannerFinishedReasonEntity
import kotlin.time.Duration.Companion.seconds

/**
 * The start's banner job (FetchBtoUseCase, as MainActivity's ActivityStartSideEffect runs it) on
 * the program's Koin: banners come from the server stand-in into the database, a banner is offered
 * once its page is cached, and finished views are reported to the server on the next fetch.
 */
@Config(sdk = [35])
class BannerFetchTest : ProgramTest() {

    private lateinit var koin: Koin
    /**
     * Today is taken in the device time zone. The request's current_date is expected to equal it.
     */
    private val today = Clock.System.todayIn(TimeZone.currentSystemDefault())

    @Before
    fun start() {
        koin = program.startKoin()
    }

    /**
     * Each offered banner lasts 7.5 seconds, and its url is the id followed by .html.
     */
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
        // The past banner is dated one epoch day before today. Only today's banner is expected in
        // the snapshot below.
        offer("past", LocalDate.fromEpochDays(today.toEpochDays() - 1))

        val first = fetch()
        // Takes the last request to get-bto-v2. Its body is also the failure message, so a
        // mismatch shows what was sent.
        val request = server.requests.last { it.url.endsWith("/v3/banner/get-bto-v2") }
        assertTrue(request.body, request.body.contains("\"current_date\":\"$today\""))
        // Stored but not cached: nothing to show yet, the page is still to be cached.
        assertNull(first.suitableBanner)
        assertTrue(first.hasBannersToCache)
        // The snapshot leaves out the past banner, and duration_sec 7.5 comes back as 7.5 seconds.
        val toCache = runBlocking { koin.get<BannerSource>().fetchBannerSnapshot(null) }
        assertEquals(listOf("today"), toCache.map { it.id })
        assertEquals(7.5.seconds, toCache.single().duration)

        // After updateBanner, the next fetch offers today's banner and reports nothing left to
        // cache.
        runBlocking { koin.get<BannerSource>().updateBanner(null, "today") }
        val second = fetch()
        assertEquals("today", second.suitableBanner!!.id)
        assertFalse(second.hasBannersToCache)
    }

    @Test
    fun theStartOpensTodaysCachedBanner_aRestartWhileItShowsOpensNoSecond() {
        offer("today", today)
        fetch()
        runBlocking { koin.get<BannerSource>().updateBanner(null, "today") }
        val activity = program.launchMain()
        val nav = activity.findNavController()
        idleUntil { nav.currentDestination?.id == R.id.feedFragment }
        // Counts fetches before the restart, so the wait below can detect the restart's own fetch.
        val fetches = server.requests.count { it.url.endsWith("/v3/banner/get-bto-v2") }
        program.restartMain()
        // The start fetches the banners again; the one shown is not opened twice.
        idleUntil { server.requests.count { it.url.endsWith("/v3/banner/get-bto-v2") } > fetches }
        // Idling after that fetch lets the restart's work finish before the feed entries in the
        // back stack are counted.
        idle()
        assertEquals(1, nav.currentBackStack.value.count { it.destination.id == R.id.feedFragment })
    }

    @Test
    fun aFinishedViewIsReportedOnceOnTheNextFetch() {
        offer("b1", today)
        fetch()
        // The single stored banner is wrapped in a ViewBannerInfo with its url and the current
        // time.
        val banner = runBlocking { koin.get<BannerSource>().fetchBannerSnapshot(null) }.single()
        runBlocking {
            koin.get<BannerFinishRecorder>().recordBannerFinished(
                ViewBannerInfo(banner, banner.url, Clock.System.now()), 3.seconds, ViewBannerFinishedReasonEntity.CROSS_PRESSED,
            )
        }
        // Recording a finish sends nothing to the server by itself.
        assertTrue(server.bannerViews.isEmpty())

        fetch()
        val view = server.bannerViews.single().jsonObject
        assertEquals("b1", view["id"]!!.jsonPrimitive.content)
        assertEquals("cross_pressed", view["view_end_reason"]!!.jsonPrimitive.content)
        // 3.seconds is reported as 3000 ms, and CROSS_PRESSED as cross_pressed.
        assertEquals(3000L, view["duration_view_ms"]!!.jsonPrimitive.content.toLong())

        // Reported views are removed, so the next fetch sends none.
        fetch()
        assertEquals(1, server.bannerViews.size)
    }

    @Test
    fun theStartsBannerPageIsLoadedOnce() {
        // The program's interceptor, which every page load of the banner screen goes through, counting its loads.
        val interceptor = koin.get<WebResourceInterceptor>()
        val loads = mutableListOf<String>()
        // Replaces the interceptor binding with a delegate of the program's own interceptor that
        // records each url before passing the call on. allowOverride lets it replace the existing
        // definition.
        koin.loadModules(listOf(module {
            single<WebResourceInterceptor> {
                object : WebResourceInterceptor by interceptor {
                    override fun loadUrlWithHeaders(webView: WebView, url: String, additionalHttpHeaders: Map<String, String>) {
                        loads += url
                        interceptor.loadUrlWithHeaders(webView, url, additionalHttpHeaders)
                    }
                }
            }
        }), allowOverride = true)
        server.btoBanners += buildJsonObject {
            put("id", "today")
            put("display_date", today.toString())
            put("duration_sec", 7.5)
            // Unlike offer(), this url is a full address on the program's server.
            put("url", "${program.serverUrl}bto/today.html")
        }
        fetch()
        runBlocking { koin.get<BannerSource>().updateBanner(null, "today") }
        val activity = program.launchMain()
        // Waits until a WebView is in the decor view tree, then idles so that any further load
        // would also be recorded.
        idleUntil { views(activity.window.decorView).any { it is WebView } }
        idle()
        val page = views(activity.window.decorView).filterIsInstance<WebView>().single()
        // Exactly one load may be recorded, and it must equal the WebView's last loaded url.
        assertEquals(listOf(shadowOf(page).lastLoadedUrl), loads)
    }
}
