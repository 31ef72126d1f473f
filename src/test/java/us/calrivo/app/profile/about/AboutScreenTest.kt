/*
 * Opens the about screen through R.id.openAboutScreen after a signed-in start and checks three
 * things: the version text and back navigation, a document row starting a browser view intent, and
 * ten logo taps zipping the log folder and offering it through a chooser. Intents are read from
 * the Robolectric shadow application by draining its queue of started activities. The log test
 * first writes a known line through the FileLogTree that Koin provides. It then looks for that
 * line inside the zip that the taps produce.
 */
package us.calrivo.app.profile.about

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Environment
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.log.file.FileLogTree
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.tap
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.views
import us.calrivo.app.main.android.MainActivity

/** The about screen, opened through the app's navigation action: it shows the version, back leaves it, and ten taps on the logo share the zipped logs. */
class AboutScreenTest : ProgramTest() {

    /** Starts the signed-in app as the host does and opens the about screen through the app's navigation action. */
    private fun openAbout(): MainActivity {
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", "Jumps a lot")
        program.signIn("me")
        val activity = program.launchMain(null)
        // navigate returns at once; callers wait for the screen's contents with idleUntil.
        activity.findNavController().navigate(R.id.openAboutScreen)
        return activity
    }

    @Test
    fun theAboutScreenShowsTheVersionAndBackLeavesIt() {
        val activity = openAbout()
        val nav = activity.findNavController()
        // Read right after navigating, the previous entry is the screen that back should return
        // to.
        val start = nav.previousBackStackEntry?.destination?.id
        val root = activity.window.decorView
        // The expected version string is formatted into the resource the same way the screen
        // formats it.
        val version = activity.getString(R.string.about_app_version, "1.116.0")
        idleUntil { version in texts(root) }
        assertTrue(texts(root).toString(), version in texts(root))
        assertEquals(R.id.aboutFragment, nav.currentDestination?.id)

        // The back button is the first clickable node that has no text.
        nodes(root).first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text) == null }.click()
        idleUntil { nav.currentDestination?.id != R.id.aboutFragment }
        // Leaving must land on the screen that was under the about screen, not merely on some
        // other screen.
        assertEquals(start, nav.currentDestination?.id)
    }

    @Test
    fun aDocumentRowOpensItsFileInTheBrowser() {
        val activity = openAbout()
        val root = activity.window.decorView
        val row = activity.getString(R.string.about_privacy_policy)
        idleUntil { row in texts(root) }
        nodes(root).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == row } }.click()
        // The start's own permission request comes first; the browser's view intent follows.
        var opened: Intent? = null
        // Each poll drains every started activity and keeps the last one, until that one is a view
        // intent.
        idleUntil { generateSequence { shadowOf(program.app).nextStartedActivity }.forEach { opened = it }; opened?.action == Intent.ACTION_VIEW }
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        // Only the end of the address is checked, so the host part does not matter.
        assertTrue("${opened?.data}", opened?.data.toString().endsWith("/privacy-policy.pdf"))
    }

    @Test
    fun tenTapsOnTheLogoShareAZipThatHoldsTheWrittenLog() {
        // Set before openAbout, so the storage already reads as mounted when the app starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val activity = openAbout()
        // A mail app that takes the zip.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("application/zip"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "mail.Compose" } })
        // The app's log tree writes a line (it drops lines until its file is open).
        val logs = File(activity.cacheDir, "logs")
        val tree = GlobalContext.get().get<FileLogTree>()
        // Each poll searches the files in cache/logs for the line and logs it again if it is
        // absent, so it lands once the tree has its file open. also returns the same boolean to
        // idleUntil.
        idleUntil { logs.listFiles().orEmpty().any { "about opened" in it.readText() }.also { if (!it) tree.i("about opened") } }
        val version = activity.getString(R.string.about_app_version, "1.116.0")
        idleUntil { version in texts(activity.window.decorView) }
        // Narrows the search to the compose view that shows the version, leaving out any other
        // compose roots in the window.
        val screen = views(activity.window.decorView).filterIsInstance<ViewRootForTest>().map { it.view }.first { version in texts(it) }
        // The logo: the pressable part without words below the back button.
        val logo = nodes(screen).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null }.maxBy { it.boundsInRoot.top }
        // Ten taps at the logo's centre, with idle(1) run after each.
        repeat(10) { tap(screen, logo.boundsInRoot.center); idle(1) }
        var sent: Intent? = null
        // Keeps the first chooser intent it finds; any other started intents pulled off the queue
        // meanwhile are dropped.
        idleUntil { sent = sent ?: generateSequence { shadowOf(program.app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }; sent != null }
        // single requires exactly one zip in the log folder.
        val zip = ZipFile(logs.listFiles()!!.single { it.extension == "zip" })
        // Reads each file entry as text while the zip is still open; use closes it afterwards.
        val written = zip.use { z -> z.entries().toList().filter { !it.isDirectory }.map { z.getInputStream(it).reader().readText() } }
        assertTrue(written.toString(), written.any { "about opened" in it })
    }
}
