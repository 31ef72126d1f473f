/*
 * Drives the Discover tab of a started app against the in-process test server and checks it by
 * what the screen shows and what the server received. openDiscover seeds one author and one
 * running challenge, starts Koin, opens MainActivity and presses the Discover tab. Each test then
 * runs the main looper with idleUntil until the expected view appears. sortsAsked reads each
 * discover request's sort back from the server's recorded bodies, so the order of requests can be
 * checked.
 */
package us.calrivo.app.discover

import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.banner4.BannerAdapter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.pressTab
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.views
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.instruction.challenge.ui.BannerInstructionFragment
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/** The Discover tab, opened from the tab bar: its challenge list, sort chips and banners. */
class DiscoverTabTest : ProgramTest() {

    private fun openDiscover(): MainActivity {
        // Epoch seconds: the challenge began 60 s ago and finishes an hour from now, with voting
        // open for one more hour, so it counts as started.
        val now = System.currentTimeMillis() / 1000
        server.users["u1"] = AppServerStandIn.User("u1", "ann", "Ann", null)
        server.challenges += AppServerStandIn.Challenge(
            id = "c1", authorId = "u1", title = "Longest jump", description = null, location = null,
            locationDescription = null, startingAt = now - 60, finishingAt = now + 3600, votingFinishingAt = now + 7200,
            reward = null, cardId = null,
        )
        // The server data goes in before the program starts, so the tab's first discover request
        // already finds it.
        program.startKoin()
        val activity = program.launchMain()
        activity.pressTab(TabBarItem.DISCOVER)
        return activity
    }

    /**
     * Matches only View TextViews that are shown and whose text equals [text] exactly; it returns
     * null when none matches, so it can serve as a polling condition.
     */
    private fun shown(activity: MainActivity, text: String) =
        views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    /**
     * Each recorded discover body's sort object becomes "parameter order"; for example,
     * {"parameter":"reward","order":"desc"} gives "reward desc". A body without a sort throws.
     */
    private fun sortsAsked() = server.requests.filter { it.url.endsWith("v3/challenges/discover") }
        .map { Json.parseToJsonElement(it.body).jsonObject["sort"]!!.jsonObject.let { s -> "${s["parameter"]!!.jsonPrimitive.content} ${s["order"]!!.jsonPrimitive.content}" } }

    @Test
    fun theDiscoverTabListsAStartedChallenge() {
        val activity = openDiscover()
        idleUntil { shown(activity, "Longest jump") != null }
        assertNotNull(shown(activity, "Longest jump"))
    }

    @Test
    fun aSortChipReloadsTheListInItsOrder_pressingItAgainDoesNothing() {
        val activity = openDiscover()
        idleUntil { shown(activity, "Longest jump") != null }
        val chip = shown(activity, activity.getString(R.string.sort_more_money))!!
        chip.performClick()
        // The tab's first load and the chip's reload make two requests.
        idleUntil { sortsAsked().size == 2 }
        chip.performClick()
        // The condition never holds, so this runs the looper for 500 ms, giving a second press
        // time to send a request if it makes one.
        idleUntil(millis = 500) { false }
        // The first load asks for popularity and the chip asks for reward; a third entry would
        // mean the repeated press reloaded.
        assertEquals(listOf("popularity desc", "reward desc"), sortsAsked())
        assertNotNull(shown(activity, "Longest jump"))
    }

    @Test
    fun aBannerPressOpensItsInstructionSheet() {
        val activity = openDiscover()
        val title = activity.getString(R.string.how_to_get_money)
        idleUntil { shown(activity, title) != null }
        // The banner row is the RecyclerView whose adapter is a BannerAdapter; the banner pressed
        // is the child holding a TextView with the title.
        val banners = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is BannerAdapter }
        banners.children.first { banner -> views(banner).any { it is TextView && it.text.toString() == title } }.performClick()
        fun sheet() = activity.allFragments().filterIsInstance<BannerInstructionFragment>().singleOrNull()
        // The sheet's fragment is added before its dialog exists, so the wait is for the dialog.
        idleUntil { sheet()?.dialog != null }
        assertEquals(R.id.bannerInstructionFragment, activity.findNavController().currentDestination?.id)
        val sheet = sheet()!!
        // The sheet draws in its own window, so its Compose texts are read from the dialog's decor
        // view.
        val texts = texts(sheet.dialog!!.window!!.decorView)
        assertTrue(texts.toString(), activity.getString(R.string.how_to_get_money_title) in texts)
    }
}
