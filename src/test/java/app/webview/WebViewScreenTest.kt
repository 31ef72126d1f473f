/*
 * Opens the web screen through the ActionOpenOnboarding navigation action in the started program,
 * then drives its WebView through Robolectric shadows. The shadows record loaded URLs, history and
 * goBack calls. They also expose the installed WebViewClient, whose callbacks the tests invoke by
 * hand. Setup waits for the WebView to appear and for the screen's effects to start, then empties
 * the started-activity queue, so later checks of nextStartedActivity see only what the screen
 * itself launched.
 */
package app.webview

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.twofa.navigation.ActionOpenOnboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.views
import us.calrivo.entity.WebLinkEntity

/** The web page screen, opened as the 2FA settings sheet opens its onboarding page. */
class WebViewScreenTest : ProgramTest() {

    /**
     * The page URL is appended without a separator, so serverUrl has to end with a slash for
     * pageUrl to be a path under it.
     */
    private val serverUrl = program.serverUrl
    /**
     * Read on each use, because program.activity exists only after launchMain.
     */
    private val activity get() = program.activity
    private val pageUrl get() = "${serverUrl}en/two-fa"

    @Before
    fun openThePage() {
        program.startKoin()
        program.launchMain()
        activity.findNavController().navigate(ActionOpenOnboarding(pageUrl, WebLinkEntity.TwoFa))
        idleUntil { webView() != null }
        // Lets the screen's effects (its event collection) start.
        var frames = 0
        // idleUntil evaluates the predicate once per pass, so it returns true on the 26th check,
        // after 25 idle passes.
        idleUntil { ++frames > 25 }
        // What the start itself asked the system for (the notification permission) is not this screen's.
        while (shadowOf(program.app).nextStartedActivity != null) Unit
    }

    /**
     * Returns null until the WebView is in the view tree, which the setup waits for.
     */
    private fun webView(): WebView? = views(activity.window.decorView).filterIsInstance<WebView>().firstOrNull()

    private fun currentScreen() = activity.findNavController().currentDestination?.id

    @Test
    fun theOnboardingActionOpensTheWebScreenOnThePage() {
        assertEquals(R.id.webViewFragment, currentScreen())
        // The page URL passed to the navigation action is the one the WebView loaded.
        assertEquals(pageUrl, shadowOf(webView()).lastLoadedUrl)
    }

    @Test
    fun backStepsBackInThePageFirst_thenClosesTheScreen() {
        val web = webView()!!
        // The page went on to a second one, as a link in it would.
        shadowOf(web).pushEntryToHistory(pageUrl)
        shadowOf(web).pushEntryToHistory("${serverUrl}en/two-fa/step2")
        // The first back press goes back inside the page and keeps the web screen.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { shadowOf(web).goBackInvocations == 1 }
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(R.id.webViewFragment, currentScreen())

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { currentScreen() != R.id.webViewFragment }
        // The second back press leaves the web screen for the tab screen that launchMain started
        // on.
        assertEquals(R.id.firstBottomTabBarFragment, currentScreen())
    }

    @Test
    fun aFileLinkOpensOutsideTheApp_anOtherLinkLoadsInThePage() {
        val web = webView()!!
        val client = shadowOf(web).webViewClient
        val fileUrl = "${serverUrl}files/terms.pdf"
        // A link ending in .pdf is claimed by the client, which returns true, and it starts an
        // activity whose data is that URL.
        assertTrue(client.shouldOverrideUrlLoading(web, request(fileUrl)))
        var started: Intent? = null
        idleUntil { shadowOf(activity.application).nextStartedActivity?.also { started = it } != null }
        assertEquals(fileUrl, started!!.dataString)

        // Any other link returns false, so the WebView loads it itself and no activity starts.
        assertEquals(false, client.shouldOverrideUrlLoading(web, request("${serverUrl}en/faq")))
        assertNull(shadowOf(activity.application).nextStartedActivity)
    }

    /**
     * Reads unmerged semantics nodes and uppercases them, so the match against the uppercased
     * retry label works whatever case is shown.
     */
    private fun texts() = nodes(activity.window.decorView, merged = false).flatMap { it.texts }.map { it.uppercase() }

    @Test
    fun aFailedLoadShowsTheErrorWithRetry_theNextPageStartClearsIt() {
        val web = webView()!!
        val client = shadowOf(web).webViewClient
        val tryAgain = activity.getString(R.string.try_again).uppercase()
        client.onPageStarted(web, pageUrl, null)
        // The error is for the main frame, between page start and page finish, which is what makes
        // the screen show the retry.
        client.onReceivedError(web, request(pageUrl), null)
        client.onPageFinished(web, pageUrl)
        // The result is reported a second after the page finished.
        idleUntil { tryAgain in texts() }
        assertTrue(tryAgain in texts())

        // A new start and finish with no error in between clears the retry.
        client.onPageStarted(web, pageUrl, null)
        client.onPageFinished(web, pageUrl)
        idleUntil { tryAgain !in texts() }
        assertTrue(tryAgain !in texts())
    }

    @Test
    fun aMissingImageOnALoadedPageShowsNoError() {
        val web = webView()!!
        val client = shadowOf(web).webViewClient
        val tryAgain = activity.getString(R.string.try_again).uppercase()
        client.onPageStarted(web, pageUrl, null)
        // The HTTP error is for a subresource, so the page itself still counts as loaded.
        client.onReceivedHttpError(web, request("${serverUrl}en/logo.png", mainFrame = false), null)
        client.onPageFinished(web, pageUrl)
        // The result is reported a second after the page finished.
        idle(100)
        assertTrue(tryAgain !in texts())
    }

    /**
     * A minimal GET request with no headers and no redirect. Only mainFrame differs between the
     * error tests.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
