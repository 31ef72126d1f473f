/*
 * Tests the create-challenge screen against the server. openCreateChallenge registers "me" with
 * one saved card, signs in, marks the challenge on-boarding seen, and reaches the screen through
 * the Create tab's sheet, returning the activity and the fragment. The tests fill fields and
 * dispatch date ranges straight to the screen's view model. They then check the server's
 * challenges and charges, the browser intent and the destinations visited, that a payment result
 * arriving after the screen is gone shows no success, and that a midnight start time is shown and
 * stored. Dates are computed in whole UTC days from the current clock.
 */
package us.calrivo.app.videopublish.createchallenge

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.onboarding2.OnBoardingPreferences
import app.payments.PaymentObserver
import challenge.state.CreateCampaignEffect
import challenge.state.CreateCampaignAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.pressTab
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.views
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.videopublish.albera.android.AlbeRaDialogFragment
import us.calrivo.app.videopublish.createchallenge.android.CreateChallengeFragment
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem
import us.calrivo.paymentmethod.controller.PaymentStatus
import us.calrivo.paymentmethod.controller.PaymentType
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** The create-challenge screen sends the filled-in challenge to the server and asks for its charge, which is never paid. */
class CreateChallengeScreenTest : ProgramTest() {

    /** Signs "me" in with a card on file and opens the create-challenge screen from the Create tab's sheet. */
    private fun openCreateChallenge(): Pair<MainActivity, CreateChallengeFragment> {
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        // The card list holds one pair, "card-1" with "4242"; the charge is later expected against
        // "card-1".
        server.cards["me"] = mutableListOf("card-1" to "4242")
        program.startKoin()
        program.signIn("me")
        // Marked seen so the sheet's challenge choice opens the creation screen rather than the
        // on-boarding.
        GlobalContext.get().get<OnBoardingPreferences>(named("ON_BOARDING_CREATE_CHALLENGE")).markCompleted()
        val activity: MainActivity = program.launchMain(null)
        activity.pressTab(TabBarItem.CREATE)
        idleUntil { activity.allFragments().any { it is AlbeRaDialogFragment && it.view != null } }
        val sheet = activity.allFragments().filterIsInstance<AlbeRaDialogFragment>().single().requireView()
        idleUntil { activity.getString(R.string.publish_sheet_challenge) in texts(sheet) }
        press(sheet, activity.getString(R.string.publish_sheet_challenge))
        idleUntil { activity.allFragments().any { it is CreateChallengeFragment && it.view != null } }
        return activity to activity.allFragments().filterIsInstance<CreateChallengeFragment>().single()
    }

    @Test
    fun publishingSendsTheChallengeAndItsChargeToTheServer() {
        val (activity, screen) = openCreateChallenge()
        val root = screen.requireView()
        // Each input id wraps its EditText somewhere inside; views walks that subtree and the
        // first EditText found receives the text.
        fun type(id: Int, text: String) = views(root.findViewById(id)).filterIsInstance<EditText>().first().setText(text)
        // The second input takes the title; the server's challenge is later expected to carry
        // "Longest jump" as its title.
        type(R.id.second_input, "Longest jump")
        type(R.id.first_input, "Jump as far as you can")
        // The date range picker's answer: two days from today (UTC midnights).
        val today = System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1) * TimeUnit.DAYS.toMillis(1)
        // Dispatched to the view model as the range picker would, ending two days after today.
        screen.viewModel.dispatch(CreateCampaignAction.SetDateRange(today, today + TimeUnit.DAYS.toMillis(2)))
        // Publishing waits until the payment method has loaded and the fund field has been filled
        // in.
        idleUntil { screen.viewModel.state.state.paymentMethod != null && root.findViewById<EditText>(R.id.input_fund).text.isNotEmpty() }
        val visited = mutableListOf<Int>()
        // NavController calls a newly added listener at once with the current destination, so
        // visited starts with createChallengeFragment.
        activity.findNavController().addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
        root.findViewById<android.view.View>(R.id.button_publish).performClick()
        idleUntil { server.charges.isNotEmpty() }
        val created = server.challenges.single()
        assertEquals("Longest jump" to "me", created.title to created.authorId)
        // One charge pair is expected: the new challenge's id and the card on file.
        assertEquals(created.id to "card-1", server.charges.single())
        // The payment page hands the charge link to a browser and closes; nothing pays, so the screen stays open.
        idleUntil { shadowOf(activity.application).peekNextStartedActivity() != null && visited.size == 3 }
        val page = shadowOf(activity.application).nextStartedActivity
        // The browser is opened with ACTION_VIEW on a URI whose path is /pay/ followed by the
        // challenge id.
        assertEquals(Intent.ACTION_VIEW to "/pay/${created.id}", page.action to page.data?.path)
        assertEquals(listOf(R.id.createChallengeFragment, R.id.paymentFragment, R.id.createChallengeFragment), visited)
    }

    @Test
    fun aClosedScreenNoLongerHandlesAPaymentResult() {
        val (activity, screen) = openCreateChallenge()
        idleUntil { screen.viewModel.state.state.paymentMethod != null }
        val effects = mutableListOf<CreateCampaignEffect>()
        // An owner held at RESUMED for good, so effects keep being collected after the fragment is
        // destroyed.
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED } }
        screen.viewModel.eventDispatcher.observe(owner) { effects += it }
        // Pops the screen off the back stack; the wait below confirms no CreateChallengeFragment
        // remains.
        activity.findNavController().popBackStack()
        idleUntil { activity.allFragments().none { it is CreateChallengeFragment } }
        assertTrue(activity.allFragments().none { it is CreateChallengeFragment })
        // A challenge payment ends after the screen was left for good.
        PaymentObserver.paymentType = PaymentType.CREATE_CHALLENGE
        PaymentObserver.updateStatus(PaymentStatus.SUCCESS)
        // Waits up to 2_000 for any effect; none of the effects may be ShowSuccessScreen.
        idleUntil(2_000) { effects.isNotEmpty() }
        assertTrue(effects.none { it is CreateCampaignEffect.ShowSuccessScreen })
    }

    @Test
    fun midnightPickedAsTheStartTimeIsShown() {
        val zone = TimeZone.getDefault()
        // Default zone switched to UTC so the shown time matches the UTC day arithmetic; the
        // finally block restores the old zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
            program.startKoin()
            program.signIn("me")
            GlobalContext.get().get<OnBoardingPreferences>(named("ON_BOARDING_CREATE_CHALLENGE")).markCompleted()
            val activity: MainActivity = program.launchMain(null)
            activity.pressTab(TabBarItem.CREATE)
            idleUntil { activity.allFragments().any { it is AlbeRaDialogFragment && it.view != null } }
            val sheet = activity.allFragments().filterIsInstance<AlbeRaDialogFragment>().single().requireView()
            idleUntil { activity.getString(R.string.publish_sheet_challenge) in texts(sheet) }
            press(sheet, activity.getString(R.string.publish_sheet_challenge))
            idleUntil { activity.allFragments().any { it is CreateChallengeFragment && it.view != null } }
            val screen = activity.allFragments().filterIsInstance<CreateChallengeFragment>().single()
            val label = screen.requireView().findViewById<TextView>(R.id.text_start_time_value)
            // From tomorrow on; the start time is first the current time of day.
            val tomorrow = (System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1) + 1) * TimeUnit.DAYS.toMillis(1)
            screen.viewModel.dispatch(CreateCampaignAction.SetDateRange(tomorrow, tomorrow + TimeUnit.DAYS.toMillis(2)))
            // dateStart takes the start of the range unchanged.
            idleUntil { screen.viewModel.state.state.dateStart == tomorrow }
            // Tapping the start time label opens a TimePickerDialog, which is found as the latest
            // dialog.
            label.performClick()
            idleUntil { ShadowDialog.getLatestDialog() is TimePickerDialog }
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            picker.updateTime(0, 0)
            // Set to 00:00 and confirmed with the positive button, as a user would.
            picker.onClick(picker, DialogInterface.BUTTON_POSITIVE)
            idleUntil { label.text.toString() == "00:00" }
            // Midnight is expected as a timeStart of 0 and shown as "00:00".
            assertEquals(0L, screen.viewModel.state.state.timeStart)
            assertEquals("00:00", label.text.toString())
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
