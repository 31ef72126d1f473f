/*
 * Checks another user's profile reached through ActionGlobalOtherUserNav. The screen fetches the
 * user from the test server and shows the name and a follow button, and following sends an
 * authorised subscribe request. The Before hook signs in as "me" and launches the main activity.
 * Each test adds u7 only when it opens that profile. Navigating to one's own id lands on the
 * PROFILE tab instead.
 */
package us.calrivo.app.profile

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import navigation2.ActionGlobalOtherUserNav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.texts

/** Another user's profile, opened through the app's global navigation action, loads from the server; a signed-in user follows them. */
class OtherUserProfileTest : ProgramTest() {

    /**
     * A getter, since the activity only exists after launchMain in the Before hook.
     */
    private val activity get() = program.activity

    @Before
    fun startTheProgram() {
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", null)
        program.signIn("me")
        program.launchMain()
    }

    private val root get() = activity.window.decorView

    /**
     * The user is added just before navigating, so the profile request in the server log comes
     * from this opening.
     */
    private fun openDana() {
        server.users["u7"] = AppServerStandIn.User("u7", "dana_k", "Dana K", "Hello")
        activity.findNavController().navigate(ActionGlobalOtherUserNav("u7"))
        idle()
        // The destination is checked after idle() lets the navigation finish, and before waiting
        // for the loaded name.
        assertEquals(R.id.otherUserProfileFragment, activity.findNavController().currentDestination?.id)
        idleUntil { "Dana K" in texts(root) }
    }

    @Test
    fun theAuthorsProfileShowsTheirNameAndTheFollowButton() {
        openDana()
        val shown = texts(root)
        assertTrue(shown.toString(), "dana_k" in shown && "Dana K" in shown)
        assertTrue(shown.toString(), activity.getString(R.string.button_follow).uppercase() in shown)
        assertTrue(server.requests.any { it.url.endsWith("v2/users/u7") })
    }

    @Test
    fun oneselfOpensOnesOwnProfileTab() {
        // The signed-in user's own id, so no other user needs to exist.
        activity.findNavController().navigate(ActionGlobalOtherUserNav("me"))
        idleUntil { activity.findNavController().currentDestination?.id == R.id.fifthBottomTabBarFragment }
        assertEquals(R.id.fifthBottomTabBarFragment, activity.findNavController().currentDestination?.id)
    }

    @Test
    fun theFollowButtonFollowsTheUserOnTheServer() {
        openDana()
        val follow = activity.getString(R.string.button_follow).uppercase()
        // The first node whose text equals the upper-case label and that can be clicked; first
        // throws if the button is missing.
        val button = nodes(root).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == follow } && SemanticsActions.OnClick in n.config }
        // The button is usable once the profile has loaded.
        assertNull(button.config.getOrNull(SemanticsProperties.Disabled))
        button.click()
        // The server's answer (the user with one follower now) replaces the header's counters.
        idleUntil { "1" in texts(root) }
        // single demands exactly one subscribe request, so a doubled request fails the test.
        val subscribe = server.requests.single { it.url.endsWith("v2/users/u7/subscribe") }
        assertEquals("POST", subscribe.method)
        assertTrue(subscribe.getHeader("Authorization").orEmpty().startsWith("Bearer "))
        assertTrue(texts(root).toString(), "1" in texts(root))
    }
}
