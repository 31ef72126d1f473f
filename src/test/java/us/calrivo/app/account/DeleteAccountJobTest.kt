package us.calrivo.app.account

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.alerts.AlertDialogFragment
import app.repository.api.ActionHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.texts
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.manage.account.DeleteAccountInstructionFragment
import us.calrivo.app.manage.account.ManageAccountFragment
import us.calrivo.app.manage.account.result.DeleteAccountErrorResultFragment
import us.calrivo.auth.android.login.LoginFragment

/**
 * Deleting the account as the started program does it: settings' action opens manage account, its last row the
 * delete-account screen; delete and confirm remove the user on the server, end the session and open the sign-in dialog.
 */
class DeleteAccountJobTest : ProgramTest() {

    private fun waitFor(what: String, check: () -> Boolean) {
        idleUntil(done = check)
        assertTrue(what, check())
    }

    private fun sessions() = GlobalContext.get().get<ActionHandler>()

    /** Starts the program signed in as "me", opens manage account through settings' action, then its last row. */
    private fun openDeleteScreen(): MainActivity {
        program.startKoin()
        // Clearing the user's data on sign-out cancels work through WorkManager.
        program.startWorkManager()
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        program.signIn("me")
        val activity = program.launchMain()
        activity.findNavController().navigate(R.id.to_manage_account)
        idle()
        assertEquals(R.id.manageAccountFragment, activity.findNavController().currentDestination?.id)
        val sheet = activity.allFragments().filterIsInstance<ManageAccountFragment>().single().requireView()
        val row = activity.getString(R.string.account_logout)
        waitFor("no \"$row\" row") { row in texts(sheet) }
        press(sheet, row)
        idle()
        assertEquals(R.id.coolinkFragment, activity.findNavController().currentDestination?.id)
        return activity
    }

    private fun deleteScreen(activity: MainActivity) =
        activity.allFragments().filterIsInstance<DeleteAccountInstructionFragment>().single().requireView()

    /** The screen's delete button (its text drawn in capitals). */
    private fun deleteButton(activity: MainActivity) = nodes(deleteScreen(activity)).firstOrNull { n ->
        n.texts.any { it.equals(activity.getString(R.string.account_delete), ignoreCase = true) } && n.config.getOrNull(SemanticsActions.OnClick) != null
    }

    /** Presses the screen's delete button, then the confirm alert's delete. */
    private fun deleteAndConfirm(activity: MainActivity) {
        // The button sits below the texts; scroll the list to it when it is not composed yet.
        waitFor("no delete screen") { texts(deleteScreen(activity)).isNotEmpty() }
        if (deleteButton(activity) == null) nodes(deleteScreen(activity)).firstOrNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            ?.config?.get(SemanticsActions.ScrollToIndex)?.action?.invoke(1)
        waitFor("no delete button in ${texts(deleteScreen(activity))}") { deleteButton(activity) != null }
        deleteButton(activity)!!.click()
        waitFor("no confirm alert") { activity.supportFragmentManager.fragments.any { it is AlertDialogFragment } }
        val alert = activity.supportFragmentManager.fragments.filterIsInstance<AlertDialogFragment>().single()
        assertEquals(activity.getString(R.string.account_delete_confirm_title), alert.title)
        // The alert's confirm button (its body is not composed under Robolectric).
        alert.buttons.single { it.text == activity.getString(R.string.account_delete) }.action()
    }

    @Test
    fun manageAccountDeleteConfirm_removesTheAccountSignsOutAndOpensTheSignInDialog() {
        val activity = openDeleteScreen()
        deleteAndConfirm(activity)

        waitFor("the account is still on the server") { server.users["me"] == null }
        assertTrue(server.requests.any { it.method == "DELETE" && it.url.endsWith("v2/users/me") })
        // Home with the account marked deleted: the feed opens the sign-in dialog.
        val nav = activity.findNavController()
        waitFor("no sign-in dialog") { nav.currentDestination?.id == R.id.loginFragment }
        assertEquals(R.id.firstBottomTabBarFragment, nav.previousBackStackEntry?.destination?.id)
        // Signed out: the stored session is no longer the deleted user's.
        assertNull(runBlocking { sessions().handle() }.singleOrNull()?.userId)

        // The licence text's privacy link opens the localized privacy policy.
        val dialog = activity.allFragments().filterIsInstance<LoginFragment>().single().requireView()
        val licence = dialog.findViewById<TextView>(R.id.licenceAgreementBodyTextView)
        val text = licence.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)[1].onClick(licence)
        var opened: Intent? = null
        idleUntil { generateSequence { shadowOf(program.app).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.forEach { opened = it }; opened != null }
        assertTrue("${opened?.data}", opened?.data.toString().endsWith("/privacy-policy.pdf"))

        // Cancel closes the dialog, back to the feed.
        dialog.findViewById<View>(R.id.cancelButton).performClick()
        waitFor("the dialog stays") { nav.currentDestination?.id == R.id.firstBottomTabBarFragment }
    }

    @Test
    fun theSignInDialogClosesAgainWhileAUserIsSignedIn() {
        program.startKoin()
        program.signIn("me")
        val nav = program.launchMain().findNavController()
        nav.navigate(R.id.action_global_loginFragment)
        assertEquals(R.id.loginFragment, nav.currentDestination?.id)
        waitFor("the dialog stays") { nav.currentDestination?.id == R.id.firstBottomTabBarFragment }
    }

    @Test
    fun aRunningChallengeKeepsTheAccountAndOpensTheErrorResult() {
        val now = System.currentTimeMillis() / 1000
        server.challenges += AppServerStandIn.Challenge("c1", "me", "Jump", null, null, null, now - 60, now + 3600, now + 7200, null, null)
        val activity = openDeleteScreen()
        deleteAndConfirm(activity)

        waitFor("no error result") { activity.findNavController().currentDestination?.id == R.id.registerByEmailInstructionFragment }
        val result = { activity.allFragments().filterIsInstance<DeleteAccountErrorResultFragment>().single().requireView() }
        val title = activity.getString(R.string.delete_account_error_title)
        waitFor("no error title") { title in texts(result()) }
        assertEquals("me", server.users["me"]?.id)
        assertEquals("me", runBlocking { sessions().handle() }.single().userId)
    }

    @Test
    fun anAccountTheServerNoLongerHasShowsTheRequestAsSentAndStays() {
        val activity = openDeleteScreen()
        server.users.remove("me")
        deleteAndConfirm(activity)

        val sent = activity.getString(R.string.account_delete_request_sent)
        waitFor("no request-sent message") { sent in texts(deleteScreen(activity)) }
        assertEquals(R.id.coolinkFragment, activity.findNavController().currentDestination?.id)
        assertEquals("me", runBlocking { sessions().handle() }.single().userId)
    }
}
