package us.calrivo.app.search

import android.view.View
import app.navigation2.SearchAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.pressTab
import us.calrivo.app.launcher.texts
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem
import us.calrivo.search.controller.SearchTabEntity

/**
 * Discover's search field opens the search screen, where a query lists the stand-in's matching challenges;
 * directions naming a tab open the screen on that tab.
 */
class SearchScreenTest : ProgramTest() {

    private fun start(): MainActivity {
        // Epoch seconds, the unit of the challenge times below.
        val now = System.currentTimeMillis() / 1000
        server.users["u1"] = AppServerStandIn.User("u1", "ann", "Ann", null)
        server.users["u2"] = AppServerStandIn.User("u2", "bob", "Bob", null)
        // Each challenge started a minute ago, ends in an hour, closes voting in two hours and
        // pays 10 USD. Only "Longest jump" contains "jump".
        listOf("c1" to "Longest jump", "c2" to "Slow dance").forEach { (id, title) ->
            server.challenges += AppServerStandIn.Challenge(
                id = id, authorId = "u1", title = title, description = null, location = null,
                locationDescription = null, startingAt = now - 60, finishingAt = now + 3600,
                votingFinishingAt = now + 7200, cardId = null,
                reward = buildJsonObject { put("amount", "10"); put("currency", "USD") },
            )
        }
        // The container starts after the seeding, just before launch.
        program.startKoin()
        return program.launchMain()
    }

    /** Types [query] into the search screen's field once it shows. */
    private fun query(root: View, query: String) {
        // The first node with SetText is taken as the search field.
        fun field() = nodes(root).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
        idleUntil { field() != null }
        // SetText replaces the field's content with the whole query at once.
        field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(query))
    }

    @Test
    fun discoversSearchTapOpensTheSearchScreen_aQueryShowsAMatchingChallenge() {
        val activity = start()
        activity.pressTab(TabBarItem.DISCOVER)
        fun searchInput() = activity.findViewById<View>(R.id.searchInput)
        idleUntil { searchInput()?.isShown == true }
        // A classic view click on the Discover field opens the search destination.
        searchInput().performClick()
        idleUntil { activity.findNavController().currentDestination?.id == R.id.searchScreen }
        assertEquals(R.id.searchScreen, activity.findNavController().currentDestination?.id)
        val root = activity.window.decorView
        query(root, "jump")
        idleUntil { "Longest jump" in texts(root) }
        assertTrue(texts(root).toString(), "Longest jump" in texts(root))
        // "Slow dance" does not contain "jump", so it must stay out of the results.
        assertFalse("Slow dance" in texts(root))
    }

    @Test
    fun aFreeChallengeInTheResultsShowsNoReward() {
        val now = System.currentTimeMillis() / 1000
        // Added before start(), which then appends c1 and c2; reward is null, so this challenge is
        // free.
        server.challenges += AppServerStandIn.Challenge(id = "c3", authorId = "u1", title = "Free jump", description = null,
            location = null, locationDescription = null, startingAt = now - 60, finishingAt = now + 3600,
            votingFinishingAt = now + 7200, cardId = null, reward = null)
        val activity = start()
        // Default arguments, so no tab is named in the directions.
        activity.findNavController().navigate(SearchAction())
        val root = activity.window.decorView
        query(root, "free")
        idleUntil { "Free jump" in texts(root) }
        // The no-amount text stands where a reward amount would show.
        assertTrue(texts(root).toString(), activity.getString(R.string.no_amount) in texts(root))
    }

    @Test
    fun theTabInTheDirectionsComesFirst_aQueryThereSearchesUsers() {
        val activity = start()
        // The directions name the users tab.
        activity.findNavController().navigate(SearchAction(SearchTabEntity.USERS))
        val root = activity.window.decorView
        query(root, "bob")
        // "bob" is the seeded user name of u2; "ann" must not match.
        idleUntil { "bob" in texts(root) }
        val texts = texts(root)
        assertTrue(texts.toString(), "bob" in texts && "ann" !in texts)
        // The users tab label appears before the challenges tab label in the drawn text order.
        assertTrue(texts.toString(), texts.indexOf(activity.getString(R.string.users)) <
            texts.indexOf(activity.getString(R.string.profile_tab_user_challenges)))
    }
}
