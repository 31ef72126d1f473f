/*
 * Runs the whole app through ProgramTest against AppServerStandIn. Each test starts Koin, puts
 * users on the server object, signs one in and launches MainActivity, then drives Compose screens
 * through semantics nodes found from the window's decor view. idleUntil waits for a condition, and
 * with a condition of false it just lets up to the given time pass. Codes are read from
 * server.sentCodes, and a wrong code is whichever of "111111" or "000000" differs from the mailed
 * one. The last test skips the UI and drives the add-email store from a Koin scope.
 */
package app.twofa

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.View
import app.data.DataSource
import app.email.DismissAction
import app.email.EmailEffect
import app.email.EnterEmailState
import app.email.InputEmail
import app.mvi.Action
import app.store.JetpackStatefulStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.koin.core.qualifier.TypeQualifier
import us.calrivo.app.email.add.request.AddEmailFragment
import us.calrivo.email.add.domain.EmailAddException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.click
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.texts
import us.calrivo.app.twofa.settings.TwoFASettingsFragment
import us.calrivo.entity.DataFetchStrategy

/**
 * Turning two-factor on from the 2FA sheet: the switch opens the e-mail code check, which asks the server stand-in
 * to mail a code; a wrong code is refused, and the mailed code leads on to the create-password screen. A user
 * without an e-mail adds one first (AddEmailFragment, then its code screen EnterEmailCodeFragment).
 */
class TwoFaEmailJobTest : ProgramTest() {

    /** Signs [user] in, opens the 2FA sheet and turns its switch on. */
    private fun switchTwoFaOn(user: AppServerStandIn.User): MainActivity {
        // Koin starts first, because sign-in, the launch and the data fetch resolve their
        // dependencies from it.
        program.startKoin()
        // Registered before sign-in, so the server object knows the user being signed in.
        server.users[user.id] = user
        program.signIn(user.id)
        val activity = program.launchMain()
        // The user's profile as the profile tab loads it; the sheet and the code check read it from the cache.
        runBlocking { GlobalContext.get().get<DataSource>().fetchData(DataFetchStrategy.REMOTE_FIRST) }
        // Navigation has to run on the UI thread.
        activity.runOnUiThread { activity.findNavController().navigate(R.id.twoFASettingsFragment) }
        // Looked up again on each call: the first node with a ToggleableState on the
        // TwoFASettingsFragment's view, or null until the sheet is shown.
        fun sheetSwitch() = activity.allFragments().filterIsInstance<TwoFASettingsFragment>().firstOrNull()?.view
            ?.let { nodes(it) }?.firstOrNull { SemanticsProperties.ToggleableState in it.config }
        idleUntil { sheetSwitch() != null }
        sheetSwitch()!!.click()
        return activity
    }

    @Test
    fun theSwitchAsksForTheMailedCodeThenOpensThePasswordScreen() {
        // The user already has an e-mail, so the switch goes straight to the code check.
        val activity = switchTwoFaOn(AppServerStandIn.User("me", "me", "Me", null, email = "me@example.org"))
        val nav = activity.findNavController()
        // Waits for both the destination and a recorded code, because the code is read right
        // after.
        idleUntil { nav.currentDestination?.id == R.id.emailVerificationCodeConfirmationFragment && server.sentCodes["me@example.org"] != null }
        val root = activity.window.decorView
        // Types into the first node on the whole window that accepts SetText.
        fun type(code: String) = nodes(root).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        val code = server.sentCodes.getValue("me@example.org")
        // Picks whichever of the two fixed codes is not the mailed one, so this input is always
        // wrong.
        type(if (code == "000000") "111111" else "000000")
        idleUntil { activity.getString(R.string.email_confirm_code_invalid) in texts(root) }
        // A refused code leaves the user on the code screen.
        assertEquals(R.id.emailVerificationCodeConfirmationFragment, nav.currentDestination?.id)
        // The field's focus request, 200 ms after the check, passes before the next code.
        idleUntil(1_000) { false }
        type(code)
        idleUntil { nav.currentDestination?.id == R.id.twoFACreatePasswordFragment }
        assertEquals(R.id.twoFACreatePasswordFragment, nav.currentDestination?.id)
    }

    @Test
    fun withNoEmailTheSwitchAddsOne_itsMailedCodeLeadsToThePasswordScreen() {
        // No e-mail given, so the switch is expected to lead to addEmailFragment first.
        val activity = switchTwoFaOn(AppServerStandIn.User("you", "you", "You", null))
        val nav = activity.findNavController()
        idleUntil { nav.currentDestination?.id == R.id.addEmailFragment }
        val code = sendEmail(activity, "you@example.org")
        val root = activity.window.decorView
        // A wrong code, built the same way as in the first test.
        type(root, if (code == "000000") "111111" else "000000")
        // The server checks the wrong code and refuses it.
        idleUntil { server.requests.any { it.url.endsWith("v2/users/you/email/verify") } }
        // Lets a second pass after the verify request, so any navigation it caused would have
        // happened before the asserts.
        idleUntil(1_000) { false }
        assertEquals(R.id.enterEmailCodeFragment, nav.currentDestination?.id)
        // The refused code adds no e-mail on the server.
        assertEquals(null, server.users.getValue("you").email)
        type(root, code)
        idleUntil { nav.currentDestination?.id == R.id.twoFACreatePasswordFragment }
        assertEquals(R.id.twoFACreatePasswordFragment, nav.currentDestination?.id)
        // After the right code the server user has the e-mail.
        assertEquals("you@example.org", server.users.getValue("you").email)
    }

    @Test
    fun thePlainAddFlowEndsWhereItStarted() {
        program.startKoin()
        server.users["you"] = AppServerStandIn.User("you", "you", "You", null)
        program.signIn("you")
        val activity = program.launchMain()
        val nav = activity.findNavController()
        // Captured before navigating, because the add flow is expected to return to this
        // destination.
        val start = nav.currentDestination?.id
        activity.runOnUiThread { nav.navigate(R.id.addEmailFragment) }
        // sendEmail returns the mailed code, which is typed at once, so this flow sees no wrong
        // attempt.
        type(activity.window.decorView, sendEmail(activity, "you@example.org"))
        idleUntil { nav.currentDestination?.id == start }
        assertEquals(start, nav.currentDestination?.id)
        assertEquals("you@example.org", server.users.getValue("you").email)
    }

    /**
     * First node that accepts SetText, or null while none is shown.
     */
    private fun field(root: View) = nodes(root).firstOrNull { SemanticsActions.SetText in it.config }

    /**
     * Fails with a NullPointerException if no field is present; callers wait for field first.
     */
    private fun type(root: View, text: String) = field(root)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    /** On the add-e-mail screen: types [email], sends it, waits for the code screen; the code the stand-in mailed. */
    private fun sendEmail(activity: MainActivity, email: String): String {
        val root = activity.window.decorView
        idleUntil { field(root) != null }
        type(root, email)
        // The send-code button takes presses once the e-mail is valid.
        fun sendButton() = nodes(root).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "SEND_CODE_BUTTON" }
        // Waits until the button exists and has no Disabled property; a missing node gives null,
        // not false, so the wait goes on.
        idleUntil { sendButton()?.config?.contains(SemanticsProperties.Disabled) == false }
        sendButton()!!.click()
        // Both conditions are needed, because the code is read from sentCodes when the method
        // returns.
        idleUntil { activity.findNavController().currentDestination?.id == R.id.enterEmailCodeFragment && server.sentCodes[email] != null }
        // Waits for the code field, so the caller can type into it straight away.
        idleUntil { field(root) != null }
        return server.sentCodes.getValue(email)
    }

    @Test
    fun anEmailAnotherAccountUsesIsRefused_noCodeIsMailed() = runBlocking {
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null, email = "taken@example.org")
        server.users["you"] = AppServerStandIn.User("you", "you", "You", null)
        program.signIn("you")
        // Creates a Koin scope with the AddEmailFragment type qualifier and resolves the store
        // from it without opening any screen.
        val scope = GlobalContext.get().createScope("add-email", TypeQualifier(AddEmailFragment::class))
        val store = scope.get<JetpackStatefulStore<Action, EnterEmailState, EmailEffect>>()
        store.handleAction(InputEmail(" taken@example.org "))
        store.handleAction(DismissAction)
        // Takes the first effect the store sends, waiting at most two seconds.
        val effect = withTimeout(2_000) { store.eventDispatcher.flow.first() }
        assertTrue("$effect", effect is EmailEffect.ShowEmailAddError && effect.error is EmailAddException.AlreadyUsedEmailException)
        // The refusal comes before any code is mailed, to either address.
        assertTrue(server.sentCodes.isEmpty())
    }
}
