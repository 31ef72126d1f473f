package us.calrivo.app.cards

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.pressInTopWindow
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
        assertEquals(listOf(ToggleableState.On, ToggleableState.Off), a.checked())
    }

    @Test
    fun aCardMadeDefaultAndOneDeletedShowOnTheServerAndInTheList() {
        val a = open()
        a.card("1111").click()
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

    @Test
    fun addOpensTheRegisterPage_withNoPaymentNoCardIsAdded() {
        val a = open()
        // The add card: the list's control with no text and no check.
        nodes(a.window.decorView).last { SemanticsActions.OnClick in it.config && it.texts.isEmpty() &&
            SemanticsProperties.ToggleableState !in it.config }.click()
        pressInTopWindow(a.getString(android.R.string.ok))
        idleUntil { shadowOf(a.application).peekNextStartedActivity() != null }
        assertEquals("/card-register/me", shadowOf(a.application).nextStartedActivity.data?.path)
        assertEquals(2, server.cards["me"]!!.size)
    }
}
