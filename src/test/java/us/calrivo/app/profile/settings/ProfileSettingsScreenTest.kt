/*
 * Robolectric tests of the profile settings screen. openSettings starts the container and work
 * manager, signs in "me", opens the PROFILE tab and waits for the person name. It then clicks the
 * only textless button node and waits for the settings destination. settings() finds the one
 * PersonalProfileSettingsFragment among all fragments. One test follows the two-factor row to its
 * sheet. The other presses log out, finds the confirm button in the dialog's own window through
 * the window manager's view list, and checks that the session DELETE was sent and the feed tab
 * opened.
 */
package us.calrivo.app.profile.settings

import android.view.View
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.alerts.AlertDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.pressTab
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.profile.settings.android.PersonalProfileSettingsFragment
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/** The PROFILE tab's settings button opens the profile settings screen; its rows lead where the screen sends them. */
class ProfileSettingsScreenTest : ProgramTest() {

    /**
     * Idles until check holds, then asserts it once more with what as the message, so a timeout
     * fails naming the awaited state.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        idleUntil(done = check)
        assertTrue(what, check())
    }

    /**
     * Joins every Text entry of the node with the default ", " separator; a node without Text
     * gives an empty string.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    /** Starts the program signed in, opens the PROFILE tab and presses its top bar's settings button. */
    private fun openSettings(): MainActivity {
        program.startKoin()
        program.startWorkManager()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", "Jumps a lot")
        program.signIn("me")

        val activity = program.launchMain(null)
        val root = activity.window.decorView
        activity.pressTab(TabBarItem.PROFILE)
        waitFor("the profile") { nodes(root).any { "Jumping Jack" in it.text() } }
        // The top bar's settings icon: the one button without text.
        nodes(root).single { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.text().isEmpty() }.click()
        waitFor("the settings screen") { activity.findNavController().currentDestination?.id == R.id.mySettingsFragment }
        return activity
    }

    /**
     * single() throws if the settings fragment is missing or shown twice.
     */
    private fun MainActivity.settings() = allFragments().filterIsInstance<PersonalProfileSettingsFragment>().single()

    @Test
    fun theTwoFactorRowOpensTheTwoFactorSettingsSheet() {
        val activity = openSettings()
        val settings = activity.settings()
        // The logout button being shown marks the classic view rows as laid out.
        waitFor("the screen's rows") { settings.view?.findViewById<View>(R.id.buttonLogout)?.isShown == true }
        // The transactions row is present in the layout but GONE for this user.
        assertEquals(View.GONE, settings.requireView().findViewById<View>(R.id.buttonTransactions).visibility)
        val twoFa = activity.getString(R.string.personal_profile_settings_two_fa)
        waitFor("the two-factor row") { nodes(settings.requireView()).any { it.text() == twoFa } }
        // The first node with the label that also carries OnClick, since the node holding the text
        // may not be the clickable one.
        nodes(settings.requireView()).first { it.text() == twoFa && it.config.getOrNull(SemanticsActions.OnClick) != null }.click()
        waitFor("the 2FA settings sheet") { activity.findNavController().currentDestination?.id == R.id.twoFASettingsFragment }
    }

    @Test
    fun logOutAsksFirst_confirmingSignsOutAndLeavesForTheFeed() {
        val activity = openSettings()
        val settings = activity.settings()
        waitFor("the screen's rows") { settings.view?.findViewById<View>(R.id.buttonLogout)?.isShown == true }
        // A plain View click, as the logout row is a classic view and not a Compose node.
        settings.requireView().findViewById<View>(R.id.buttonLogout).performClick()
        // The confirmation is an AlertDialogFragment added to the settings fragment's child
        // manager.
        waitFor("the log-out dialog") { settings.childFragmentManager.fragments.any { it is AlertDialogFragment } }
        val logOut = activity.getString(R.string.personal_profile_settings_log_out)
        // The dialog's body is a Compose dialog: a window of its own.
        fun windows() = Class.forName("android.view.WindowManagerGlobal").let { c -> c.getDeclaredField("mViews").apply { isAccessible = true }.get(c.getMethod("getInstance").invoke(null)) as List<View> }.toList()
        // Compared ignoring case, since the button may draw its label in another casing.
        waitFor("the dialog's buttons") { windows().flatMap { nodes(it) }.any { it.text().equals(logOut, ignoreCase = true) } }
        windows().flatMap { nodes(it) }.first { it.text().equals(logOut, ignoreCase = true) && it.config.getOrNull(SemanticsActions.OnClick) != null }.click()
        // The first bottom tab's fragment is where the app lands after signing out.
        waitFor("the feed after signing out") { activity.findNavController().currentDestination?.id == R.id.firstBottomTabBarFragment }
        // Sign-out deleted the session on the server, matched by method and URL suffix.
        assertTrue(server.requests.any { it.method == "DELETE" && it.url.endsWith("v3/auth/session") })
    }
}
