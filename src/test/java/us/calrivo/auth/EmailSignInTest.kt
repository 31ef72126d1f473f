package us.calrivo.auth

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.repository.api.ActionHandler
import app.session.SessionEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import us.calrivo.app.launcher.AppHost
import us.calrivo.app.launcher.DeviceKeyStore

/** Sign-in by e-mail through the app's own screens, from the AuthActivity intent to the stored session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmailSignInTest {
    private val server = AppServerStandIn()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

    private fun nodes(root: View): List<SemanticsNode> =
        generateSequence(listOf(root)) { v -> v.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.toList()

    @Test
    fun anEmailAndTheCodeTheServerSentSignIn_theSessionIsStored() {
        val app = RuntimeEnvironment.getApplication()
        val url = server.start()
        app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
            .edit().putString("apps_global_preferences_host", url).commit()
        DeviceKeyStore.install()
        // The program's start: Koin, then CalrivoApp.onCreate, which registers the screens.
        val host = AppHost.start()
        val activity = Robolectric.buildActivity(AuthActivity::class.java, Intent(host, AuthActivity::class.java)).setup().get()
        fun all() = nodes(activity.window.decorView)
        fun waitFor(what: String, find: (SemanticsNode) -> Boolean): SemanticsNode {
            val deadline = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < deadline) { all().firstOrNull(find)?.let { return it }; idle() }
            error("no $what")
        }
        val tag = { t: String -> { n: SemanticsNode -> n.config.getOrNull(SemanticsProperties.TestTag) == t } }
        waitFor("email button", tag("AUTH_EMAIL_BUTTON")).config[SemanticsActions.OnClick].action!!.invoke()
        val field = waitFor("email field") { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("a@b.cd"))
        waitFor("continue") { tag("CONTINUE_BUTTON")(it) && it.config.getOrNull(SemanticsProperties.Disabled) == null }.config[SemanticsActions.OnClick].action!!.invoke()
        // The stand-in "sends" the code once the scrypt proof of work checks out; the code screen asks for it.
        val code = waitFor("code screen", tag("PIN_INPUT_CELL0")).let { server.sentCodes.getValue("a@b.cd") }
        waitFor("code field") { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        val deadline = System.currentTimeMillis() + 10_000
        var stored = emptyList<SessionEntity>()
        while (stored.isEmpty() && System.currentTimeMillis() < deadline) { idle(); stored = runBlocking { GlobalContext.get().get<ActionHandler>().handle() } }
        assertEquals(server.users.values.single { it.email == "a@b.cd" }.id, stored.single().userId)
    }
}
