/*
 * Drives MainActivity to the challenge screen against the in-process server and checks what it
 * shows. openChallenge seeds one author, one challenge that is running now and one media entry
 * tied to it. It then starts Koin, optionally signs a user in, launches the main activity, hands
 * it the intent and waits for the challenge title. Each test then reads views or the nav
 * controller. The tests differ in how the screen is opened (the calrivo deeplink or the app's own
 * intent) and in whether a user is signed in, which decides whether the accept button shows.
 */
package us.calrivo.app.challenge

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.views
import us.calrivo.app.main.android.MainActivity

/** The challenge screen, opened by the app's `action_open_challenge` intent. */
class ChallengeScreenTest : ProgramTest() {

    /**
     * Collects texts from the whole window's view tree, so the title is found whichever fragment
     * draws it.
     */
    private fun texts(a: MainActivity) = us.calrivo.app.launcher.texts(a.window.decorView)

    private fun openChallenge(intent: Intent, signedIn: Boolean = false): MainActivity {
        // Epoch seconds, the unit of every time below: the challenge started 60 s ago, closes
        // entries in 3600 s and voting in 7200 s, so it counts as started.
        val now = System.currentTimeMillis() / 1000
        server.users["u1"] = AppServerStandIn.User("u1", "ann", "Ann", null)
        server.challenges += AppServerStandIn.Challenge(
            id = "c1", authorId = "u1", title = "Longest jump", description = null, location = null,
            locationDescription = null, startingAt = now - 60, finishingAt = now + 3600, votingFinishingAt = now + 7200,
            reward = null, cardId = null,
        )
        server.media += AppServerStandIn.Media(
            id = "v1", authorId = "u1", title = "Jump", thumbnailUrl = "https://cdn.test/v1.jpg", createdAt = now - 30,
            streams = listOf(AppServerStandIn.Media.Stream("https://cdn.test/v1.mp4", 2_000_000, "h264")), challengeId = "c1",
        )
        // The server is seeded before Koin and the activity start, so the screen's first loads
        // already see the challenge and its media.
        program.startKoin()
        // Signed in before the start, which renews the stored session.
        if (signedIn) {
            server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
            program.signIn("me")
        }
        val a = program.launchMain()
        a.handleIntent(intent)
        // Waits up to 30 s for the title; returning earlier would let the tests assert on a screen
        // that is still loading.
        idleUntil(30_000) { "Longest jump" in texts(a) }
        return a
    }

    @Test
    fun theChallengeListsItsMedia_itsMainButtonAcceptsIt() {
        // The challenge's deeplink; only a signed-in user may accept a started challenge.
        val a = openChallenge(Intent(Intent.ACTION_VIEW, Uri.parse("calrivo://open/challenge/c1")), signedIn = true)
        // A lambda rather than a value, so each call looks the list up again after the view tree
        // changes.
        val list = { views(a.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.mediaList } }
        // Waits for more than one item; with one seeded media the loaded list holds the two items
        // asserted below.
        idleUntil(30_000) { (list()?.adapter?.itemCount ?: 0) > 1 }
        // The failure message lists every requested URL, so a miss shows what was fetched instead.
        assertTrue(server.requests.map { it.url }.toString(), server.requests.any { it.url.contains("v2/challenges/c1/media") })
        assertEquals(2, list()!!.adapter!!.itemCount)
        val button = a.findViewById<TextView>(R.id.actionButton)
        idleUntil(30_000) { button.isShown }
        assertTrue(button.isShown)
        assertEquals(a.getString(R.string.challenge_accept), button.text.toString())
    }

    @Test
    fun theMediaHeaderShowsTheLikesToReachTheFinalOnFirstLoad() {
        val a = openChallenge(Intent("action_open_challenge").putExtra("id", "c1"))
        val header = { views(a.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }.firstOrNull { it.startsWith("Videos with") } }
        // The exact header text, checked on the first load with no scroll or refresh.
        val expected = "Videos with 6♥ or more go to the final"
        idleUntil(30_000) { header() == expected }
        assertEquals(expected, header())
    }

    @Test
    fun theOpenChallengeIntentShowsTheChallenge() {
        val a = openChallenge(Intent("action_open_challenge").putExtra("id", "c1"))
        // The app's own intent routes to the same challenge fragment as the deeplink.
        assertEquals(R.id.challengeFragment, a.findNavController().currentDestination?.id)
        assertTrue(texts(a).toString(), "Longest jump" in texts(a))
        // A guest is offered no accept button.
        assertFalse(a.findViewById<TextView>(R.id.actionButton).isShown)
    }
}
