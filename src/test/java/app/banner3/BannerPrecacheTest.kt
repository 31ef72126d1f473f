package app.banner3

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import bto.view.usecase.FetchBtoUseCase
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.Koin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.calrivo.app.R
import us.calrivo.app.bto.precache.DalnoLorFragment
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.views

/**
 * The start's banner precaching: banners waiting to be cached open the hidden precache screen, which loads
 * each banner's page in turn; a loaded page marks its banner cached, and the screen closes after the last one.
 */
@Config(sdk = [35])
class BannerPrecacheTest : ProgramTest() {

    private lateinit var koin: Koin

    private fun url(id: String) = "${program.serverUrl}/bto/$id.html"

    /** Offers [ids] for today, starts the program and waits for the precache screen's WebView. */
    private fun startWith(vararg ids: String): WebView {
        koin = program.startKoin()
        val today = Clock.System.todayIn(TimeZone.currentSystemDefault()).toString()
        ids.forEach { id ->
            server.btoBanners += buildJsonObject { put("id", id); put("display_date", today); put("duration_sec", 5); put("url", url(id)) }
        }
        program.signIn("u1")
        program.launchMain()
        idleUntil { precacheScreen()?.view?.let { v -> views(v).any { it is WebView } } == true }
        assertEquals(R.id.hostContainer, precacheScreen()!!.parentFragment!!.id)
        return views(precacheScreen()!!.view!!).filterIsInstance<WebView>().single()
    }

    private fun precacheScreen(): Fragment? = program.activity.allFragments().firstOrNull { it is DalnoLorFragment }

    private fun fetch() = runBlocking { koin.get<FetchBtoUseCase>().invoke() }

    @Test
    fun aBannerWaitingToBeCachedIsLoadedInTheHiddenScreen_thenMarkedCached() {
        val webView = startWith("p1")
        idleUntil { shadowOf(webView).lastLoadedUrl == url("p1") }

        // Robolectric's WebView loads nothing: the page-finished callback is what the store reacts to.
        shadowOf(webView).webViewClient.onPageFinished(webView, url("p1"))
        idleUntil { precacheScreen() == null }
        assertEquals("p1", fetch().suitableBanner?.id)
    }

    @Test
    fun aFailedPageIsSkippedUncached_andTheNextBannerIsLoaded() {
        val webView = startWith("p1", "p2")
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        val failed = shadowOf(webView).lastLoadedUrl
        val other = listOf(url("p1"), url("p2")).single { it != failed }
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(failed)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(webView).webViewClient.onReceivedError(webView, request, null)
        idleUntil { shadowOf(webView).lastLoadedUrl == other }

        shadowOf(webView).webViewClient.onPageFinished(webView, other)
        idleUntil { precacheScreen() == null }
        val next = fetch()
        assertEquals(other, next.suitableBanner?.url)
        // The failed banner is still waiting to be cached.
        assertTrue(next.hasBannersToCache)
    }
}
