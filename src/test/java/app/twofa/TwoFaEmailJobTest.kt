package app.twofa

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import app.data.DataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.texts
import us.calrivo.app.twofa.settings.TwoFASettingsFragment
import us.calrivo.entity.DataFetchStrategy

/**
 * Turning two-factor on from the 2FA sheet: the switch opens the e-mail code check, which asks the server stand-in
 * to mail a code; a wrong code is refused, and the mailed code leads on to the create-password screen.
 */
class TwoFaEmailJobTest : ProgramTest() {

    @Test
    fun theSwitchAsksForTheMailedCodeThenOpensThePasswordScreen() {
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null, email = "me@example.org")
        program.signIn("me")
        val activity = program.launchMain()
        val nav = activity.findNavController()
        // The user's profile as the profile tab loads it; the sheet and the code check read it from the cache.
        runBlocking { GlobalContext.get().get<DataSource>().fetchData(DataFetchStrategy.REMOTE_FIRST) }
        activity.runOnUiThread { nav.navigate(R.id.twoFASettingsFragment) }
        fun sheetSwitch() = activity.allFragments().filterIsInstance<TwoFASettingsFragment>().firstOrNull()?.view
            ?.let { nodes(it) }?.firstOrNull { SemanticsProperties.ToggleableState in it.config }
        idleUntil { sheetSwitch() != null }
        sheetSwitch()!!.click()
        idleUntil { nav.currentDestination?.id == R.id.emailVerificationCodeConfirmationFragment && server.sentCodes["me@example.org"] != null }
        val root = activity.window.decorView
        fun type(code: String) = nodes(root).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        val code = server.sentCodes.getValue("me@example.org")
        type(if (code == "000000") "111111" else "000000")
        idleUntil { activity.getString(R.string.email_confirm_code_invalid) in texts(root) }
        assertEquals(R.id.emailVerificationCodeConfirmationFragment, nav.currentDestination?.id)
        type(code)
        idleUntil { nav.currentDestination?.id == R.id.twoFACreatePasswordFragment }
        assertEquals(R.id.twoFACreatePasswordFragment, nav.currentDestination?.id)
    }
}
