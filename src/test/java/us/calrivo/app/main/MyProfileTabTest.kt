package us.calrivo.app.main

import app.repository.api.ActionHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.pressTab
import us.calrivo.app.launcher.texts
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/** The PROFILE tab of a signed-in user: the screen loads the user's profile from the server and shows it. */
class MyProfileTabTest : ProgramTest() {

    @Test
    fun theProfileTabShowsTheSignedInUser() {
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", "Jumps a lot")
        program.signIn("me")

        val activity = program.launchMain(null)
        val root = activity.window.decorView
        activity.pressTab(TabBarItem.PROFILE)
        idle()
        assertEquals(R.id.fifthBottomTabBarFragment, activity.findNavController().currentDestination?.id)

        idleUntil { texts(root).any { "Jumping Jack" in it } }
        assertTrue(texts(root).toString(), texts(root).any { "Jumping Jack" in it })
        // The profile is asked for with the session's token (the start renews it for the same user, maybe after the request).
        assertEquals("me", runBlocking { GlobalContext.get().get<ActionHandler>().handle() }.single().userId)
        assertTrue(server.requests.last { it.url.endsWith("v2/users/me") }.getHeader("Authorization")!!.startsWith("Bearer "))
    }
}
