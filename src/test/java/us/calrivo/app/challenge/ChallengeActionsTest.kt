/*
 * Drives the challenge screen of the started program, opened by the action_open_challenge intent
 * for challenge "c1". open seeds the author "u1" (username "ann") and the challenge, and one video
 * "v1" in it. paid adds a 10 USD reward, and me signs a user in before MainActivity launches. Each
 * test starts after open's wait for the title. It then checks two sides: what the screen or the
 * next started activity shows, and what the server recorded in its requests, charges, reposts or
 * followers.
 */
package us.calrivo.app.challenge

import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.pressInTopWindow
import us.calrivo.app.launcher.shownAnywhere
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.views
import us.calrivo.app.localvideosfeed.android.LocalVideoNavArg
import us.calrivo.app.main.android.MainActivity

/** The challenge screen's own actions: share, the author's profile, a video's feed, the fund's info and the author's payment. */
class ChallengeActionsTest : ProgramTest() {

    private fun open(me: String? = null, paid: Boolean = false): MainActivity {
        // Times are epoch seconds, so the challenge is running: it started 60 s ago, it finishes
        // in 3600 s, and voting ends in 7200 s.
        val now = System.currentTimeMillis() / 1000
        server.users["u1"] = AppServerStandIn.User("u1", "ann", "Ann", null)
        // A null reward leaves the challenge unpaid. With paid, the reward's "10" and "USD" are
        // the values the fund test reads back in the reward label and the commission text.
        server.challenges += AppServerStandIn.Challenge(
            id = "c1", authorId = "u1", title = "Longest jump", description = null, location = null,
            locationDescription = null, startingAt = now - 60, finishingAt = now + 3600, votingFinishingAt = now + 7200,
            reward = if (paid) buildJsonObject { put("currency", "USD"); put("amount", "10") } else null, cardId = null,
        )
        // One video with one h264 stream, tied to "c1" through challengeId, so it appears in the
        // screen's media list.
        server.media += AppServerStandIn.Media(
            id = "v1", authorId = "u1", title = "Jump", thumbnailUrl = "https://cdn.test/v1.jpg", createdAt = now - 30,
            streams = listOf(AppServerStandIn.Media.Stream("https://cdn.test/v1.mp4", 2_000_000, "h264")), challengeId = "c1",
        )
        program.startKoin()
        if (me != null) program.signIn(me)
        val a = program.launchMain()
        // The intent goes to handleIntent directly with the challenge id as its extra; the wait
        // below ends once the title is drawn.
        a.handleIntent(Intent("action_open_challenge").putExtra("id", "c1"))
        idleUntil { "Longest jump" in texts(a.window.decorView) }
        return a
    }

    /**
     * The current nav destination's id, or null when there is none.
     */
    private fun MainActivity.screen() = findNavController().currentDestination?.id

    @Test
    fun shareOpensTheChooserWithTheLink_thePickedAppIsCounted() {
        val a = open()
        press(a.window.decorView, a.getString(R.string.challenge_share))
        idleUntil { shadowOf(a.application).peekNextStartedActivity() != null }
        val chooser = shadowOf(a.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, and that intent's EXTRA_TEXT holds the challenge
        // link.
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.endsWith("/challenge/c1"))
        // The chooser's answer: the app the user picked.
        a.sendBroadcast(Intent("us.calrivo.app.challenge.SHARE_APP_SELECTED").setPackage(a.packageName)
            .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("other.app", "other.app.Share")))
        // The broadcast naming the picked component is what brings the server's repost count for
        // the challenge to 1.
        idleUntil { server.challenges.single().reposts == 1L }
        assertEquals(1L, server.challenges.single().reposts)
    }

    @Test
    fun theAuthorOpensTheirProfile() {
        val a = open()
        // The author line is found by its text formatted with the username "ann", not the display
        // name "Ann".
        press(a.window.decorView, a.getString(R.string.challenge_author, "ann"))
        idleUntil { a.screen() == R.id.otherUserProfileFragment }
        assertEquals("u1", a.findNavController().currentBackStackEntry!!.arguments!!.getString("user_id"))
    }

    @Test
    fun theSignedInAuthorsOwnNameClosesTheScreen() {
        // Signed in as "u1", the challenge's own author.
        val a = open(me = "u1")
        press(a.window.decorView, a.getString(R.string.challenge_author, "ann"))
        idleUntil { a.screen() != R.id.challengeFragment }
        // Back on the screen it was opened from.
        assertEquals(R.id.firstBottomTabBarFragment, a.screen())
    }

    @Test
    fun aSignedInUserFollowsTheChallenge() {
        // The follower is seeded on the server before open signs "me" in.
        server.users["me"] = AppServerStandIn.User("me", "me", "Me", null)
        val a = open(me = "me")
        press(a.window.decorView, a.getString(R.string.challenge_follow))
        idleUntil { a.getString(R.string.challenge_following) in texts(a.window.decorView) }
        // Following leaves exactly the signed-in id among the challenge's followers.
        assertEquals(setOf("me"), server.challenges.single().followers)
    }

    @Test
    fun aPullReloadsTheChallengeAndItsSpinnerStopsWhenLoaded() {
        val a = open()
        // Counts every request for "c1", so the pull's reload shows as exactly one more than
        // before.
        val gets = { server.requests.count { it.url.endsWith("v2/challenges/c1") } }
        val swipe = a.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        val before = gets()
        // What a pull does: the spinner shows and the screen's refresh listener is told.
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The wait needs both the extra request and the spinner stopped. The asserts then pin the
        // count to one reload.
        idleUntil { gets() > before && !swipe.isRefreshing }
        assertEquals(before + 1, gets())
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun aVideoOpensTheChallengesFeed() {
        val a = open()
        val list = { views(a.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.mediaList } }
        // Position 1 is the first video, since position 0 holds the list's header, the one the
        // rules test clicks.
        idleUntil { list()?.findViewHolderForAdapterPosition(1) != null }
        list()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { a.screen() == R.id.localVideoFeedFragment }
        val arg = a.findNavController().currentBackStackEntry!!.arguments!!
            .getParcelable("local_video_nav_arg", LocalVideoNavArg::class.java)!!
        // The nav argument carries both the picked video and its challenge, with CHALLENGE as the
        // view source.
        assertEquals(listOf("v1", "c1"), listOf(arg.selectedMediaId, arg.challengeId))
        assertEquals(LocalVideoNavArg.ViewSource.CHALLENGE, arg.viewSource)
    }

    @Test
    fun theAuthorPaysAnUnpaidChallengeOnThePaymentPage() {
        server.users["u1"] = AppServerStandIn.User("u1", "ann", "Ann", null)
        // The author has "card-1" on file, the card the charge is expected to use.
        server.cards["u1"] = mutableListOf("card-1" to "4242")
        val a = open(me = "u1", paid = true)
        val button = a.findViewById<TextView>(R.id.actionButton)
        // The click waits until the button is shown, enabled and labelled as pay.
        idleUntil { button.isShown && button.isEnabled && button.text == a.getString(R.string.challenge_pay) }
        // The card on file is the payment method once the widget has loaded it.
        idleUntil { "4242" in texts(a.window.decorView).joinToString() }
        button.performClick()
        idleUntil { server.charges.isNotEmpty() }
        // The server records each charge as a pair of challenge id and card id.
        assertEquals("c1" to "card-1", server.charges.single())
        // The payment page hands the charge link to a browser; nothing pays here.
        idleUntil { shadowOf(a.application).peekNextStartedActivity() != null }
        assertEquals("/pay/c1", shadowOf(a.application).nextStartedActivity.data?.path)
    }

    @Test
    fun aFundTapShowsTheCommissionInfo() {
        // No one is signed in, but the challenge has a reward, so the reward label is drawn.
        val a = open(paid = true)
        press(a.window.decorView, a.getString(R.string.challenge_reward, "10", "USD"))
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        // The dialog's message is compared with the commission string formatted with the reward's
        // "10" and "USD".
        assertEquals(a.getString(R.string.challenge_commission_info, "10", "USD", 20),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun theAuthorRetriesAFailedPaymentsRefill() {
        // Marking "c1" as a failed payment turns the author's action button into the retry-refill
        // one.
        server.failedPayments += "c1"
        val a = open(me = "u1", paid = true)
        val button = a.findViewById<TextView>(R.id.actionButton)
        idleUntil { button.isShown && button.text == a.getString(R.string.challenge_retry_refill) }
        button.performClick()
        idleUntil { server.requests.any { it.method == "POST" && it.url.endsWith("v2/challenges/c1/refill/retry") } }
        assertTrue(server.requests.any { it.method == "POST" && it.url.endsWith("v2/challenges/c1/refill/retry") })
        // A retry posts to the refill retry endpoint and makes no new charge.
        assertTrue(server.charges.isEmpty())
    }

    @Test
    fun payingWithoutACardAsksForOne() {
        // Unlike the paying test, no card is seeded for "u1", so the pay button has no payment
        // method.
        server.users["u1"] = AppServerStandIn.User("u1", "ann", "Ann", null)
        val a = open(me = "u1", paid = true)
        val button = a.findViewById<TextView>(R.id.actionButton)
        idleUntil { button.isShown && button.text == a.getString(R.string.challenge_pay) }
        button.performClick()
        val ask = a.getString(R.string.challenge_choose_payment_method)
        // The prompt is looked for both as a TextView and among the Compose texts of the window.
        val shown = { views(a.window.decorView).any { it is TextView && it.text.toString() == ask } || ask in texts(a.window.decorView) }
        idleUntil { shown() }
        assertTrue(shown())
        assertTrue(server.charges.isEmpty())
    }

    @Test
    fun theVideoListsHeaderOpensTheRulesSheet_aRuleOpensToShowTheRequiredLikes() {
        val a = open()
        val list = { views(a.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.mediaList } }
        idleUntil { list()?.findViewHolderForAdapterPosition(0) != null }
        // The header's first TextView is what opens the rules sheet.
        views(list()!!.findViewHolderForAdapterPosition(0)!!.itemView).filterIsInstance<TextView>().first().performClick()
        idleUntil { a.screen() == R.id.challengeInstructionFragment }
        // The sheet's store starts by setting the required likes count (6), which the first rule's text shows.
        pressInTopWindow(a.getString(R.string.instructions_voting_title))
        val likes = a.getString(R.string.instructions_voting_likes, 6L)
        idleUntil { likes in shownAnywhere() }
        assertTrue(likes in shownAnywhere())
    }
}
