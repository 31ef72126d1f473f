/*
 * Robolectric tests of reporting another user. The @Before step seeds "me" and u7, signs in,
 * launches and navigates straight to u7's profile. pressText clicks the first enabled, clickable
 * node holding a text across every window, because the menu and the sheet draw in windows of their
 * own. openReport opens the profile's top-right menu, picks report user, waits for the server's
 * reasons and returns the sheet. The tests cover a reason and sub-reason sent as one complaint, a
 * repeat media complaint that adds nothing, and back presses that step from the sub-reasons to the
 * reasons and then close the sheet.
 */
package us.calrivo.app.report

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import navigation2.ActionGlobalOtherUserNav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import server.AppServerStandIn
import app.navigation2.ReportFragmentAction
import us.calrivo.report.domain.ComplaintObject
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.texts
import us.calrivo.app.report.main.android.ReportFragment
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.windows
import us.calrivo.app.launcher.shownAnywhere

/** Reporting another user: the profile's menu opens the report sheet, which lists the server's reasons and sends the complaint. */
class ReportJobTest : ProgramTest() {

    /**
     * A getter, so each use reads the program's activity anew.
     */
    private val activity get() = program.activity

    @Before
    fun openDanasProfile() {
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", null)
        server.users["u7"] = AppServerStandIn.User("u7", "dana_k", "Dana K", "Hello")
        program.signIn("me")
        program.launchMain()
        // Navigates straight to u7's profile, with no tapping to get there.
        activity.findNavController().navigate(ActionGlobalOtherUserNav("u7"))
        idleUntil { "Dana K" in texts(activity.window.decorView) }
    }

    /** Every window's Compose nodes: the menu and the sheet are windows of their own. */
    private fun allNodes(): List<SemanticsNode> = windows().flatMap { nodes(it) }

    private fun pressText(text: String) {
        // A node qualifies only with the exact text among its texts, an OnClick action and no
        // Disabled flag.
        val pressable = { n: SemanticsNode -> text in n.texts && SemanticsActions.OnClick in n.config && SemanticsProperties.Disabled !in n.config }
        idleUntil { allNodes().any(pressable) }
        allNodes().first(pressable).click()
    }

    /** The profile's menu (its top bar's right-hand icon) → report user → the report sheet with the server's reasons. */
    private fun openReport(): ReportFragment {
        // Clickable nodes without text are the icon buttons.
        val icons = nodes(activity.window.decorView).filter { SemanticsActions.OnClick in it.config && it.texts.isEmpty() }
        // Keeps icons whose top lies above the smallest bottom of all icons, which is the topmost
        // row, and clicks the rightmost. For example, icons with bounds 10–50 and 300–340 give a
        // limit of 50, so only the first row stays.
        icons.filter { it.boundsInRoot.top < icons.minOf { i -> i.boundsInRoot.bottom } }.maxBy { it.boundsInRoot.left }.click()
        pressText(activity.getString(R.string.report_user))
        idleUntil { "Spam" in shownAnywhere() }
        assertEquals(R.id.reportFragment, activity.findNavController().currentDestination?.id)
        // single() throws unless exactly one report sheet is attached.
        return activity.allFragments().filterIsInstance<ReportFragment>().single()
    }

    @Test
    fun aChosenReasonAndSubReasonAreSentAsTheUsersComplaint() {
        openReport()
        // The sheet lists the reasons, not yet their sub-reasons.
        assertTrue(shownAnywhere().toString(), "Abusive content" in shownAnywhere() && "Violence" !in shownAnywhere())
        pressText("Abusive content")
        pressText("Violence")
        // The select button's label is matched in capitals, as drawn.
        pressText(activity.getString(R.string.select).uppercase())
        idleUntil { server.complaints.isNotEmpty() }
        val sent = server.complaints.single()
        assertEquals(listOf("user", "u7", "abuse-violence", "me"), listOf(sent.kind, sent.objectId, sent.optionId, sent.userId))
        // The sheet says the complaint went out; its button closes it.
        pressText(activity.getString(R.string.title_dialog_success_complaint_goto_complaints).uppercase())
        idleUntil { activity.findNavController().currentDestination?.id == R.id.otherUserProfileFragment }
        assertEquals(R.id.otherUserProfileFragment, activity.findNavController().currentDestination?.id)
    }

    @Test
    fun aVideoTheUserReportedBeforeTakesNoSecondComplaint() {
        // A media item m1 owned by u7, which the report below targets.
        server.media += AppServerStandIn.Media("m1", "u7", "Clip", emptyList(), "${program.serverUrl}m1.jpg", 0)
        // A complaint from "me" on m1 with the same option as the one chosen below, so the new one
        // conflicts.
        server.complaints += AppServerStandIn.Complaint("media", "m1", "spam-ads", "me")
        // As the feed's menu opens the sheet for a video.
        activity.findNavController().navigate(ReportFragmentAction(ComplaintObject.Media, "m1"))
        pressText("Spam")
        pressText("Advertising")
        pressText(activity.getString(R.string.select).uppercase())
        // The server's conflict shows the plain "sent" message instead of the thanks.
        idleUntil { activity.getString(R.string.dialog_success_complaint_sent) in shownAnywhere() }
        assertTrue(shownAnywhere().toString(), activity.getString(R.string.dialog_success_complaint_sent) in shownAnywhere())
        // The conflicting complaint was not stored a second time.
        assertEquals(1, server.complaints.size)
    }

    /**
     * Dialog.onBackPressed is deprecated; it is called directly to press back inside the sheet's
     * dialog.
     */
    @Suppress("DEPRECATION")
    @Test
    fun backWithAReasonChosenReturnsToTheReasonsThenCloses() {
        val sheet = openReport()
        pressText("Abusive content")
        idleUntil { "Violence" in shownAnywhere() }
        // The first back press leaves the sub-reasons and shows the reason list again, without
        // leaving the sheet.
        sheet.dialog!!.onBackPressed()
        idleUntil { "Violence" !in shownAnywhere() }
        assertTrue(shownAnywhere().toString(), "Spam" in shownAnywhere())
        assertEquals(R.id.reportFragment, activity.findNavController().currentDestination?.id)
        // The second back press closes the sheet and returns to the profile.
        sheet.dialog!!.onBackPressed()
        idleUntil { activity.findNavController().currentDestination?.id == R.id.otherUserProfileFragment }
        assertEquals(R.id.otherUserProfileFragment, activity.findNavController().currentDestination?.id)
        // Stepping back sent no complaint.
        assertTrue(server.complaints.isEmpty())
    }
}
