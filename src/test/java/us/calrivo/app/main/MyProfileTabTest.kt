package us.calrivo.app.main

import analytics.events.Tracker
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.repository.api.ActionHandler
import app.session.SessionEntity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import us.calrivo.app.KoinInitializer
import us.calrivo.app.R
import us.calrivo.app.launcher.DeviceKeyStore
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/** The PROFILE tab of a signed-in user: the screen loads the user's profile from the server and shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyProfileTabTest {

    private val server = AppServerStandIn()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    private fun idle() = repeat(10) { ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS); Thread.sleep(30) }

    private fun nodes(root: View): List<SemanticsNode> =
        generateSequence(listOf(root)) { vs -> vs.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.toList()

    private fun texts(root: View) = nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun theProfileTabShowsTheSignedInUser() {
        val app = RuntimeEnvironment.getApplication()
        val url = server.start()
        app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
            .edit().putString("apps_global_preferences_host", url).commit()
        DeviceKeyStore.install()
        KoinInitializer().create(app)
        GlobalContext.get().get<Tracker>()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", "Jumps a lot")
        val (access, refresh) = server.issueSession("me")
        runBlocking { GlobalContext.get().get<ActionHandler>().process(SessionEntity(access, refresh, "me")) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.findNavController().currentDestination == null && System.currentTimeMillis() < deadline) idle()
        val root = activity.window.decorView
        val label = activity.getString(TabBarItem.PROFILE.text)
        nodes(root).first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } && n.config.getOrNull(SemanticsActions.OnClick) != null
        }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(R.id.fifthBottomTabBarFragment, activity.findNavController().currentDestination?.id)

        val until = System.currentTimeMillis() + 10_000
        while (texts(root).none { "Jumping Jack" in it } && System.currentTimeMillis() < until) idle()
        assertTrue(texts(root).toString(), texts(root).any { "Jumping Jack" in it })
        // The profile is asked for with the stored session's token (the start renewed it for the same user).
        val stored = runBlocking { GlobalContext.get().get<ActionHandler>().handle() }.single()
        assertEquals("me", stored.userId)
        assertEquals("Bearer ${stored.accessToken}", server.requests.last { it.url.endsWith("v2/users/me") }.getHeader("Authorization"))
    }
}
