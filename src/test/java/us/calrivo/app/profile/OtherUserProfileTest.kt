package us.calrivo.app.profile

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import analytics.events.Tracker
import navigation2.ActionGlobalOtherUserNav
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import us.calrivo.app.KoinInitializer
import us.calrivo.app.R
import us.calrivo.app.launcher.DeviceKeyStore
import us.calrivo.app.main.android.MainActivity

/** Another user's profile, opened through the app's global navigation action, loads from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OtherUserProfileTest {

    private val server = AppServerStandIn()
    private val serverUrl = server.start()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun startTheProgram() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
            .edit().putString("apps_global_preferences_host", serverUrl).commit()
        DeviceKeyStore.install()
        KoinInitializer().create(app)
        GlobalContext.get().get<Tracker>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.findNavController().currentDestination == null && System.currentTimeMillis() < deadline) idle()
    }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    private fun idle() {
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    private fun nodes() = generateSequence(listOf(activity.window.decorView)) { views ->
        views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
    }.flatten().filterIsInstance<ViewRootForTest>().toList()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun texts(): List<String> = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun theAuthorsProfileShowsTheirNameAndTheFollowButton() {
        server.users["u7"] = AppServerStandIn.User("u7", "dana_k", "Dana K", "Hello")
        activity.findNavController().navigate(ActionGlobalOtherUserNav("u7"))
        idle()
        assertEquals(R.id.otherUserProfileFragment, activity.findNavController().currentDestination?.id)
        val deadline = System.currentTimeMillis() + 10_000
        while ("Dana K" !in texts() && System.currentTimeMillis() < deadline) idle()
        val shown = texts()
        assertTrue(shown.toString(), "dana_k" in shown && "Dana K" in shown)
        assertTrue(shown.toString(), activity.getString(R.string.button_follow).uppercase() in shown)
        assertTrue(server.requests.any { it.url.endsWith("v2/users/u7") })
    }
}
