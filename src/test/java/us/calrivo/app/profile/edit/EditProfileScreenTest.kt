package us.calrivo.app.profile.edit

import analytics.events.Tracker
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import us.calrivo.app.KoinInitializer
import us.calrivo.app.R
import us.calrivo.app.launcher.DeviceKeyStore
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/** The PROFILE tab's edit button opens the edit screen; a changed name, saved, reaches the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h1200dp")
class EditProfileScreenTest {

    private val server = AppServerStandIn()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        controller?.let { runCatching { it.pause().stop().destroy() } }
        ShadowLooper.idleMainLooper()
        stopKoin()
        server.shutdown()
    }

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS); Thread.sleep(30) }

    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!what() && System.currentTimeMillis() < deadline) idle()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(root: View): List<SemanticsNode> =
        generateSequence(listOf(root)) { vs -> vs.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>().onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.toList()

    private val SemanticsNode.texts get() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun press(root: View, text: String) = (nodes(root).firstOrNull { n -> text in n.texts && n.config.getOrNull(SemanticsActions.OnClick) != null }
        ?: error("no \"$text\" to press in ${nodes(root).map { it.texts }}")).config[SemanticsActions.OnClick].action!!.invoke()

    /** Starts the signed-in app as the host does and opens the edit screen with the PROFILE tab's edit button. */
    private fun openEditScreen(): View {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE).edit()
            .putString("apps_global_preferences_host", server.start()).commit()
        DeviceKeyStore.install()
        KoinInitializer().create(app)
        GlobalContext.get().get<Tracker>()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", "Jumps a lot")
        val (access, refresh) = server.issueSession("me")
        runBlocking { GlobalContext.get().get<ActionHandler>().process(SessionEntity(access, refresh, "me")) }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        val root = activity.window.decorView
        waitFor { activity.findNavController().currentDestination != null }
        press(root, activity.getString(TabBarItem.PROFILE.text))
        val edit = activity.getString(R.string.edit_profile)
        waitFor { nodes(root).any { edit in it.texts } }
        press(root, edit)
        waitFor { activity.findNavController().currentDestination?.id == R.id.editProfileFragment }
        assertEquals(R.id.editProfileFragment, activity.findNavController().currentDestination?.id)
        return root
    }

    /** Types [text] into the field that shows [old]. */
    private fun type(root: View, old: String, text: String) {
        val isField = { n: SemanticsNode -> old in n.texts && n.config.getOrNull(SemanticsActions.SetText) != null }
        waitFor { nodes(root).any(isField) }
        nodes(root).first(isField).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    @Test
    fun savingAChangedNameUpdatesTheProfile() {
        val root = openEditScreen()
        type(root, "Jumping Jack", "Jumping Jill")
        // The button draws its label in capitals.
        press(root, root.context.getString(R.string.save).uppercase())
        waitFor { server.users["me"]?.personName == "Jumping Jill" }
        assertEquals("Jumping Jill", server.users["me"]?.personName)
    }

    @Test
    fun aTooShortUserNameIsFlaggedAtTheFieldAsTyped() {
        val root = openEditScreen()
        type(root, "jumper", "ab")
        val message = root.context.getString(R.string.user_name_min_char_error)
        waitFor { nodes(root).any { message in it.texts } }
        assertTrue(nodes(root).map { it.texts }.toString(), nodes(root).any { message in it.texts })
        assertTrue(server.requests.none { it.method == "PATCH" })
    }
}
