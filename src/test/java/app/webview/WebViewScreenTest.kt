package app.webview

import analytics.events.Tracker
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.twofa.navigation.ActionOpenOnboarding
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import us.calrivo.app.KoinInitializer
import us.calrivo.app.R
import us.calrivo.app.launcher.DeviceKeyStore
import us.calrivo.app.main.android.MainActivity
import us.calrivo.entity.WebLinkEntity

/** The web page screen, opened as the 2FA settings sheet opens its onboarding page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewScreenTest {

    private val server = AppServerStandIn()
    private val serverUrl = server.start()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val pageUrl get() = "${serverUrl}en/two-fa"

    @Before
    fun openThePage() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
            .edit().putString("apps_global_preferences_host", serverUrl).commit()
        DeviceKeyStore.install()
        KoinInitializer().create(app)
        // As the app's start does: the tracker the tab bar reports taps to.
        GlobalContext.get().get<Tracker>()
        controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        idleUntil { activity.findNavController().currentDestination != null }
        activity.findNavController().navigate(ActionOpenOnboarding(pageUrl, WebLinkEntity.TwoFa))
        idleUntil { webView() != null }
        // Lets the screen's effects (its event collection) start.
        var frames = 0
        idleUntil { ++frames > 25 }
        // What the start itself asked the system for (the notification permission) is not this screen's.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    @After
    fun stop() {
        // Closing the screen runs its compositions' last UI work now: left queued, it is dropped with the
        // looper at the test's end and Compose's UI dispatcher then never runs the next test's effects.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        stopKoin()
        server.shutdown()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            // Advances the clock too, so the composition's frames run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
        ShadowLooper.idleMainLooper()
    }

    private fun views() = generateSequence(listOf<View>(activity.window.decorView)) { views ->
        views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
    }.flatten()

    private fun webView(): WebView? = views().filterIsInstance<WebView>().firstOrNull()

    private fun currentScreen() = activity.findNavController().currentDestination?.id

    @Test
    fun theOnboardingActionOpensTheWebScreenOnThePage() {
        assertEquals(R.id.webViewFragment, currentScreen())
        assertEquals(pageUrl, shadowOf(webView()).lastLoadedUrl)
    }

    @Test
    fun backStepsBackInThePageFirst_thenClosesTheScreen() {
        val web = webView()!!
        // The page went on to a second one, as a link in it would.
        shadowOf(web).pushEntryToHistory(pageUrl)
        shadowOf(web).pushEntryToHistory("${serverUrl}en/two-fa/step2")
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { shadowOf(web).goBackInvocations == 1 }
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(R.id.webViewFragment, currentScreen())

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { currentScreen() != R.id.webViewFragment }
        assertEquals(R.id.firstBottomTabBarFragment, currentScreen())
    }

    @Test
    fun aFileLinkOpensOutsideTheApp_anOtherLinkLoadsInThePage() {
        val web = webView()!!
        val client = shadowOf(web).webViewClient
        val fileUrl = "${serverUrl}files/terms.pdf"
        assertTrue(client.shouldOverrideUrlLoading(web, request(fileUrl)))
        var started: Intent? = null
        idleUntil { shadowOf(activity.application).nextStartedActivity?.also { started = it } != null }
        assertEquals(fileUrl, started!!.dataString)

        assertEquals(false, client.shouldOverrideUrlLoading(web, request("${serverUrl}en/faq")))
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }

    private fun texts() = views().filterIsInstance<ViewRootForTest>()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text.uppercase() } }.toList()

    @Test
    fun aFailedLoadShowsTheErrorWithRetry_theNextPageStartClearsIt() {
        val web = webView()!!
        val client = shadowOf(web).webViewClient
        val tryAgain = activity.getString(R.string.try_again).uppercase()
        client.onPageStarted(web, pageUrl, null)
        client.onReceivedError(web, request(pageUrl), null)
        client.onPageFinished(web, pageUrl)
        // The result is reported a second after the page finished.
        idleUntil { tryAgain in texts() }
        assertTrue(tryAgain in texts())

        client.onPageStarted(web, pageUrl, null)
        client.onPageFinished(web, pageUrl)
        idleUntil { tryAgain !in texts() }
        assertTrue(tryAgain !in texts())
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
