package us.calrivo.app.profile.about

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.texts
import us.calrivo.app.main.android.MainActivity

/** The about screen, opened through the app's navigation action: it shows the version, and back leaves it. */
class AboutScreenTest : ProgramTest() {

    /** Starts the signed-in app as the host does and opens the about screen through the app's navigation action. */
    private fun openAbout(): MainActivity {
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", "Jumps a lot")
        program.signIn("me")
        val activity = program.launchMain(null)
        activity.findNavController().navigate(R.id.openAboutScreen)
        return activity
    }

    @Test
    fun theAboutScreenShowsTheVersionAndBackLeavesIt() {
        val activity = openAbout()
        val nav = activity.findNavController()
        val start = nav.previousBackStackEntry?.destination?.id
        val root = activity.window.decorView
        val version = activity.getString(R.string.about_app_version, "1.116.0")
        idleUntil { version in texts(root) }
        assertTrue(texts(root).toString(), version in texts(root))
        assertEquals(R.id.aboutFragment, nav.currentDestination?.id)

        nodes(root).first { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text) == null }.click()
        idleUntil { nav.currentDestination?.id != R.id.aboutFragment }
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
        idleUntil { generateSequence { shadowOf(program.app).nextStartedActivity }.forEach { opened = it }; opened?.action == Intent.ACTION_VIEW }
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertTrue("${opened?.data}", opened?.data.toString().endsWith("/privacy-policy.pdf"))
    }
}
