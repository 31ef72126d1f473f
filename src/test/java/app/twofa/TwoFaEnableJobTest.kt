/*
 * Signs a user in and navigates straight to the create-password screen with
 * OpenCreatePasswordScreen(VerificationMethod.Email, false), then works its two text fields
 * through semantics actions. One test fills both fields, saves, and checks AppServerStandIn's user
 * and the result screen. The other presses back and checks that a leave dialog appears while
 * nothing is saved.
 */
package app.twofa

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.alerts.AlertDialogFragment
import app.verification.email.OpenCreatePasswordScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.texts
import us.calrivo.app.main.android.MainActivity
import us.calrivo.entity.verification.VerificationMethod

/**
 * Turning two-factor on, from the e-mail confirmation's route (app.verification.email.OpenCreatePasswordScreen) over the
 * main screen: the password typed twice is saved on the server stand-in and the result screen shows.
 */
class TwoFaEnableJobTest : ProgramTest() {

    /**
     * Shared setup; returns the activity and its decor view once both password fields are
     * composed.
     */
    private fun openPasswordScreen(): Pair<MainActivity, View> {
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null, email = "me@example.org")
        program.signIn("me")
        val activity = program.launchMain()
        val root = activity.window.decorView
        activity.runOnUiThread { activity.findNavController().navigate(OpenCreatePasswordScreen(VerificationMethod.Email, false)) }
        // Waiting for exactly two text fields means the password screen has finished composing.
        idleUntil { fields(root).size == 2 }
        assertEquals(R.id.twoFACreatePasswordFragment, activity.findNavController().currentDestination?.id)
        return activity to root
    }

    /**
     * Every node that accepts SetText; on this screen, the two password fields.
     */
    private fun fields(root: View) = nodes(root).filter { SemanticsActions.SetText in it.config }

    @Test
    fun savingThePasswordTurnsTwoFactorOnAndShowsTheResult() {
        val (activity, root) = openPasswordScreen()
        val nav = activity.findNavController()
        // The label is matched in upper case, the form this test expects the button to show.
        val save = activity.getString(R.string.btn_save).uppercase()
        // Before any input the save button is disabled.
        assertTrue(nodes(root).any { save in it.texts && it.config.getOrNull(SemanticsProperties.Disabled) != null })
        // The same value goes into both fields, so they match.
        fields(root).forEach { it.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Abcdef1!")) }
        // The save button takes presses once both fields pass the checks and match.
        idleUntil { nodes(root).any { save in it.texts && it.config.getOrNull(SemanticsProperties.Disabled) == null } }
        // press finds the button by its label.
        press(root, save)
        // Waits for both the result destination and the enabled text.
        idleUntil { nav.currentDestination?.id == R.id.twoFAResultFragment && activity.getString(R.string.two_fa_result_enabled) in texts(root) }
        assertEquals(R.id.twoFAResultFragment, nav.currentDestination?.id)
        // The server user keeps the typed password and has two-factor on.
        assertEquals("Abcdef1!", server.users.getValue("me").twoFaPassword)
        assertTrue(server.users.getValue("me").is2faEnabled)
        assertTrue(texts(root).toString(), activity.getString(R.string.two_fa_result_enabled) in texts(root))
    }

    @Test
    fun backOnThePasswordScreenAsksBeforeLeaving() {
        val (activity, _) = openPasswordScreen()
        // The back press is dispatched on the UI thread.
        activity.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        // The dialog is found among all fragments by its title.
        idleUntil { activity.allFragments().any { it is AlertDialogFragment && it.title == activity.getString(R.string.two_fa_create_leave_title) } }
        assertTrue(activity.allFragments().any { it is AlertDialogFragment && it.title == activity.getString(R.string.two_fa_create_leave_title) })
        // The user stays on the password screen, and no password reaches the server.
        assertEquals(R.id.twoFACreatePasswordFragment, activity.findNavController().currentDestination?.id)
        assertNull(server.users.getValue("me").twoFaPassword)
    }
}
