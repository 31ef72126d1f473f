/*
 * Drives the cards screen of the started program against the server's cards for user "me". open
 * seeds that user with two cards, starts Koin, signs in, launches MainActivity and sends the cards
 * intent; every test starts from there. card and checked read the window's Compose semantics
 * nodes. So the list of ToggleableState values follows the order the rows are drawn, first card
 * first. addCard and paymentListeners serve the two tests that leave through the register page in
 * the browser.
 */
package us.calrivo.app.cards

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.payments.PaymentObserver
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.pressInTopWindow
import us.calrivo.app.launcher.shownAnywhere
import us.calrivo.app.launcher.texts
import us.calrivo.app.main.android.MainActivity

/** The cards route (a cards_list push's intent): the signed-in user's cards on file, made default, deleted and added. */
class CardsOnFileTest : ProgramTest() {

    private fun open(): MainActivity {
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        server.cards["me"] = mutableListOf("card-1" to "4242", "card-2" to "1111")
        program.startKoin()
        program.signIn("me")
        val a = program.launchMain()
        program.newIntent(Intent("action_open_cards_list"))
        // Waits until the digits of the second seeded card are drawn before any test reads the
        // list.
        idleUntil { "1111" in texts(a.window.decorView) }
        return a
    }

    private fun MainActivity.card(last4: String) = nodes(window.decorView).first { last4 in it.texts }

    private fun MainActivity.checked() = nodes(window.decorView).mapNotNull { it.config.getOrNull(SemanticsProperties.ToggleableState) }

    @Test
    fun theCardsIntentOpensTheUsersCards() {
        val a = open()
        assertEquals(R.id.myCardsFragment, a.findNavController().currentDestination?.id)
        assertEquals(listOf("4242", "1111"), texts(a.window.decorView).filter { it == "4242" || it == "1111" })
        // The first seeded card starts as the default: its check is On and the other's is Off, in
        // row order.
        assertEquals(listOf(ToggleableState.On, ToggleableState.Off), a.checked())
    }

    @Test
    fun aCardMadeDefaultAndOneDeletedShowOnTheServerAndInTheList() {
        val a = open()
        a.card("1111").click()
        // Tapping "1111" makes it the default. The checks swap while the rows keep their order,
        // and the server moves "card-2" to the front of its list.
        idleUntil { a.checked() == listOf(ToggleableState.Off, ToggleableState.On) }
        assertEquals(listOf("card-2", "card-1"), server.cards["me"]!!.map { it.first })
        assertEquals(listOf(ToggleableState.Off, ToggleableState.On), a.checked())
        // A long press asks before deleting (the dialog's buttons read in capitals).
        a.card("4242").config[SemanticsActions.OnLongClick].action!!.invoke()
        pressInTopWindow(a.getString(R.string.alert_payment_deletion_button_negative).uppercase())
        idleUntil { "4242" !in texts(a.window.decorView) }
        assertEquals(listOf("card-2"), server.cards["me"]!!.map { it.first })
        assertEquals(listOf("1111"), texts(a.window.decorView).filter { it == "4242" || it == "1111" })
    }

    /** Adds a card: the list's add control (no text, no check), confirmed; the register page opens in the browser. */
    private fun MainActivity.addCard() {
        // The add control is the last clickable node with no text and no toggle state, which tells
        // it apart from the card rows.
        nodes(window.decorView).last { SemanticsActions.OnClick in it.config && it.texts.isEmpty() &&
            SemanticsProperties.ToggleableState !in it.config }.click()
        pressInTopWindow(getString(android.R.string.ok))
        // peekNextStartedActivity leaves the recorded start queued, so the test can still take it
        // with nextStartedActivity.
        idleUntil { shadowOf(application).peekNextStartedActivity() != null }
    }

    @Test
    fun addOpensTheRegisterPage_withNoPaymentNoCardIsAdded() {
        val a = open()
        a.addCard()
        assertEquals("/card-register/me", shadowOf(a.application).nextStartedActivity.data?.path)
        // Opening the register page adds no card by itself: the server still holds the two seeded
        // ones.
        assertEquals(2, server.cards["me"]!!.size)
    }

    /** How many listen to the payment results handed back (PaymentObserver's flow). */
    private fun paymentListeners() = (PaymentObserver::class.java.getDeclaredField("statusChannel").apply { isAccessible = true }
        .get(PaymentObserver) as MutableSharedFlow<*>).subscriptionCount.value

    @Test
    fun theResultTheRegisterPageHandsBackIsShownOnTheCards() {
        val a = open()
        a.addCard()
        // The cards show again at once, their listener back, while the register page is open in the browser.
        idleUntil { a.findNavController().currentDestination?.id == R.id.myCardsFragment && paymentListeners() == 1 }
        // The payment success deep link reaches the running activity as a new intent, once the
        // cards screen is back and its listener count is one.
        program.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("calrivo://open/payment/success")))
        val title = a.getString(R.string.alert_add_card_success_title)
        // The title is matched ignoring case, and shownAnywhere looks beyond the activity's own
        // window.
        idleUntil { shownAnywhere().any { it.equals(title, ignoreCase = true) } }
        assertTrue(shownAnywhere().toString(), shownAnywhere().any { it.equals(title, ignoreCase = true) })
    }
}
