/*
 * Opens the debug menu from the feed and clicks items in its first category. Each test starts Koin
 * and launches the main activity with null. openMenu finds the feed's clickable icons that have no
 * text and are narrower than half the feed. It keeps those in the topmost row and taps the second
 * from the right, then waits for the menu's preferences. Tests then click an item by title and
 * check a toast, the EULA state, the force-update destination or the chooser for the zipped logs.
 */
package us.calrivo.app.debug

import androidx.preference.PreferenceCategory
import app.dispatch.BaseVideoFeedFragment
import app.repository.api.EulaStateRepository
import androidx.compose.ui.semantics.SemanticsActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowToast
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.tap
import us.calrivo.app.launcher.texts
import us.calrivo.app.main.android.MainActivity
import us.calrivo.entity.EulaStateEntity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import java.io.File
import org.robolectric.Shadows.shadowOf
import android.os.Environment
import org.robolectric.shadows.ShadowEnvironment

/** The feed's debug icon opens the debug menu with its categories. */
class DebugMenuTest : ProgramTest() {

    /**
     * Read when the test instance is built, to compare with the host stored in the menu's
     * preferences.
     */
    private val serverUrl = program.serverUrl
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        program.startKoin()
        activity = program.launchMain(null)
    }

    /**
     * The activity's primary navigation fragment is the nav host; its child's primary navigation
     * fragment is the screen currently shown.
     */
    private fun fragment() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment

    /** Opens the menu by a tap on the feed's debug icon, drawn left of search over the feed in a debuggable build. */
    private fun openMenu(): DebugFragment {
        val feed = (fragment() as BaseVideoFeedFragment).requireView()
        // A lambda, so each call searches the feed's nodes again after recomposition.
        val icons = { nodes(feed).filter { it.texts.isEmpty() && SemanticsActions.OnClick in it.config && it.boundsInRoot.width < feed.width / 2 } }
        idleUntil { icons().isNotEmpty() }
        // The topmost icon fixes the row; icons whose centre lies within its vertical bounds count
        // as that row.
        val top = icons().minBy { it.boundsInRoot.top }.boundsInRoot
        // Left to right, the rightmost icon is dropped and the next one to its left is tapped.
        tap(feed, icons().filter { it.boundsInRoot.center.y in top.top..top.bottom }.sortedBy { it.boundsInRoot.left }.dropLast(1).last().boundsInRoot.center)
        idleUntil { activity.findNavController().currentDestination?.id == R.id.debugMenuFragment }
        val menu = fragment() as DebugFragment
        // Waits for at least two preferences, the two that the tests read by index.
        idleUntil { menu.preferenceScreen.preferenceCount >= 2 }
        return menu
    }

    /**
     * Returns the first preference with that exact title; first throws NoSuchElementException if
     * none matches.
     */
    private fun PreferenceCategory.item(title: String) = (0 until preferenceCount).map(::getPreference).first { it.title == title }

    @Test
    fun theFeedsDebugClickOpensTheMenuWithTheConfigCategory() {
        val menu = openMenu()
        val config = menu.preferenceScreen.getPreference(0) as PreferenceCategory
        assertEquals(activity.getString(R.string.debug_apps_global_preferences), config.title)
        // The host preference holds the same server URL the program was started with.
        assertEquals(serverUrl, menu.preferenceManager.sharedPreferences!!.getString("apps_global_preferences_host", null))
        assertEquals(activity.getString(R.string.debug_feature_toggles_title), menu.preferenceScreen.getPreference(1).title)

        // The item that turns ads on asks the server's admin check; the stand-in answers as a non-admin.
        config.item("Врубить рекламу(int only)").performClick()
        // The item answers asynchronously, so the test waits for any toast before reading its
        // text.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Ошибка включения рекламы", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests.any { it.url.contains("v3/admin/check?force=true") })
    }

    @Test
    fun theEulaItemWithdrawsTheAcceptedTerms() {
        val eula = GlobalContext.get().get<EulaStateRepository>()
        eula.getLatestEulaState(3)
        val config = openMenu().preferenceScreen.getPreference(0) as PreferenceCategory
        config.item("Отменить принятие Eula").performClick()
        // Waits because withdrawal completes after the click returns.
        idleUntil { eula.getEulaState(1) == EulaStateEntity.NOT_ACCEPTED }
        assertEquals(EulaStateEntity.NOT_ACCEPTED, eula.getEulaState(1))
    }

    @Test
    fun theForceUpdateItemOpensTheUpdateScreen() {
        // As a 426 from the server does (ForceUpdateInterceptor); the screen's scope is loaded at the start.
        val config = openMenu().preferenceScreen.getPreference(0) as PreferenceCategory
        config.item("Показать Force Update").performClick()
        val body = activity.getString(R.string.force_update_body_text)
        idleUntil { body in us.calrivo.app.launcher.texts(activity.window.decorView) }
        assertEquals(R.id.forceUpdateFragment, activity.findNavController().currentDestination?.id)
        assertTrue(body in us.calrivo.app.launcher.texts(activity.window.decorView))
    }

    @Test
    fun theLogsItemSharesTheZippedLogs() {
        // Storage is reported as mounted before the logs are written and zipped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Writes one log file under the cache's logs folder, so the zip has content.
        File(activity.cacheDir, "logs").apply { mkdirs() }.resolve("app.log").writeText("started")
        // A mail app that takes the zip.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("application/zip"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "mail.Compose" } })
        val config = openMenu().preferenceScreen.getPreference(0) as PreferenceCategory
        config.item(activity.getString(R.string.debug_apps_global_preferences_logs)).performClick()
        var sent: Intent? = null
        // nextStartedActivity removes what it returns, so the first chooser found is kept in sent
        // across polls instead of being looked for again.
        idleUntil { sent = sent ?: generateSequence { shadowOf(program.app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }; sent != null }
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and that intent carries the
        // zip's URI in EXTRA_STREAM.
        val zip = sent!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The zip is shared through the app's content provider authority, under a path in /logs/
        // that ends in .zip.
        assertEquals("us.calrivo.provider", zip.authority)
        assertTrue(zip.path!!, zip.path!!.startsWith("/logs/") && zip.path!!.endsWith(".zip"))
    }
}
