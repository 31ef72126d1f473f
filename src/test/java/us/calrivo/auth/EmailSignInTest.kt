package us.calrivo.auth

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.repository.api.ActionHandler
import app.session.SessionEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.junit.Test
import org.robolectric.Robolectric
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.texts

/** Sign-in by e-mail through the app's own screens, from the AuthActivity intent to the stored session. */
class EmailSignInTest : ProgramTest() {

    @Test
    fun anEmailAndTheCodeTheServerSentSignIn_theSessionIsStored() {
        // The program's start: Koin, then CalrivoApp.onCreate, which registers the screens.
        val host = program.startHost()
        val activity = Robolectric.buildActivity(AuthActivity::class.java, Intent(host, AuthActivity::class.java)).setup().get()
        fun all() = nodes(activity.window.decorView)
        fun waitFor(what: String, find: (SemanticsNode) -> Boolean): SemanticsNode {
            idleUntil { all().any(find) }
            return all().firstOrNull(find) ?: error("no $what")
        }
        val tag = { t: String -> { n: SemanticsNode -> n.config.getOrNull(SemanticsProperties.TestTag) == t } }
        waitFor("email button", tag("AUTH_EMAIL_BUTTON")).click()
        val field = waitFor("email field") { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("a@b.cd"))
        waitFor("continue") { tag("CONTINUE_BUTTON")(it) && it.config.getOrNull(SemanticsProperties.Disabled) == null }.click()
        // The stand-in "sends" the code once the scrypt proof of work checks out; the code screen asks for it.
        val code = waitFor("code screen", tag("PIN_INPUT_CELL0")).let { server.sentCodes.getValue("a@b.cd") }
        waitFor("code title") { n -> n.texts.any { it.equals(activity.getString(us.calrivo.R.string.email_confirm_code_title), ignoreCase = true) } }
        waitFor("code field") { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        var stored = emptyList<SessionEntity>()
        idleUntil { stored = runBlocking { GlobalContext.get().get<ActionHandler>().handle() }; stored.isNotEmpty() }
        assertEquals(server.users.values.single { it.email == "a@b.cd" }.id, stored.single().userId)
    }
}
