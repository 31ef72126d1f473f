/*
 * Checks the screens that list people. Before each test Koin starts, three users exist, u8 follows
 * u7 and "me" signs in. Tests reach a list in one of two ways: touch presses a counter or the like
 * count on screen, or a global navigation action opens the list directly. They then wait on the
 * destination and the shown texts, and check the server's requests and follow pairs. The screen
 * qualifier keeps the feed's like counter reachable by touch.
 */
package us.calrivo.app.connections

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.getAllSemanticsNodes
import java.util.concurrent.ConcurrentHashMap
import navigation2.ActionGlobalOpenUserConnections
import navigation2.ActionGlobalOpenVideosLikes
import navigation2.ActionGlobalOtherUserNav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.pressTab
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.views
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem
import us.calrivo.ui.entity.subscription.Subscription

/** The lists of people: a profile's counters open its followers and followings, a video's like count its likers. */
@Config(qualifiers = "w360dp-h640dp") // on the default screen the feed's top bar covers the like counter
class ConnectionsJobTest : ProgramTest() {

    private val activity get() = program.activity
    private val root get() = activity.window.decorView
    /**
     * Read fresh on each use; it is null while no destination is current.
     */
    private val destination get() = activity.findNavController().currentDestination?.id

    @Before
    fun startTheProgram() {
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", null)
        server.users["u7"] = AppServerStandIn.User("u7", "dana_k", "Dana K", null)
        server.users["u8"] = AppServerStandIn.User("u8", "olek", "Olek B", null)
        // A (follower, followed) pair, so u7's followers are just olek, as the first test expects.
        server.follows += "u8" to "u7"
        program.signIn("me")
    }

    /** Puts a finger on the text [label] (the counters and video controls take touches, not semantic clicks) and lifts it once [until]. */
    private fun touch(label: String, until: () -> Boolean = { true }) {
        // Picks the Compose root whose unmerged semantics tree holds the label, since the window
        // can hold several Compose views.
        val owner = views(root).filterIsInstance<ViewRootForTest>()
            .first { o -> o.semanticsOwner.getAllSemanticsNodes(false).any { label in it.texts } }
        // The centre in root coordinates is used directly as the touch point in that view.
        val at = owner.semanticsOwner.getAllSemanticsNodes(false).first { label in it.texts }.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        // DOWN and the later UP share one down time, so they form one gesture; how long it is held
        // depends on until.
        owner.view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        // With the default until the finger lifts at once, giving a tap; a condition that waits on
        // navigation holds it as a long press.
        idleUntil(done = until)
        owner.view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
    }

    @Test
    fun theFollowersCounterOfAProfileListsTheFollowers() {
        program.launchMain()
        activity.findNavController().navigate(ActionGlobalOtherUserNav("u7"))
        idleUntil { "Dana K" in texts(root) }
        touch(activity.getString(R.string.followers))
        // Both the destination and the loaded row are awaited, since the list loads after
        // navigation.
        idleUntil { destination == R.id.userConnectionsFragment && "olek" in texts(root) }
        assertTrue(texts(root).toString(), "olek" in texts(root) && "Olek B" in texts(root))
        assertTrue(server.requests.any { it.url.contains("v2/users/u7/followers") })
    }

    @Test
    fun theFollowingCounterOfTheProfileTabListsTheFollowings() {
        server.follows += "me" to "u7"
        // Launches with null, then switches to the profile tab, which shows the signed-in user.
        program.launchMain(null).pressTab(TabBarItem.PROFILE)
        idleUntil { "Jumping Jack" in texts(root) }
        touch(activity.getString(R.string.following))
        idleUntil { destination == R.id.userConnectionsFragment && "dana_k" in texts(root) }
        // "me" follows only u7, so olek must be absent from the list.
        assertTrue(texts(root).toString(), "dana_k" in texts(root) && "olek" !in texts(root))
        assertTrue(server.requests.any { it.url.contains("v2/users/me/followings") })
    }

    @Test
    fun aLongPressOnTheLikeCountListsTheLikers() {
        server.media += AppServerStandIn.Media(id = "v1", authorId = "u7", title = "Jump", thumbnailUrl = "https://cdn.test/v1.jpg",
            streams = listOf(AppServerStandIn.Media.Stream("https://cdn.test/v1.mp4", 2_000_000, "h264")), createdAt = 1_700_000_000L)
        // Two likers, so the like count on the feed reads "2", the label touched below.
        server.mediaLikes["v1"] = ConcurrentHashMap.newKeySet<String>().apply { add("u8"); add("u7") }
        program.launchMain()
        idleUntil { "Jump" in texts(root) }
        // Holds the finger on the count until the likes screen opens.
        touch("2") { destination == R.id.likesFragment }
        idleUntil { "olek" in texts(root) && "dana_k" in texts(root) }
        assertEquals(R.id.likesFragment, destination)
        assertTrue(texts(root).toString(), "olek" in texts(root) && "dana_k" in texts(root))
    }

    @Test
    fun theFollowButtonOfARowFollowsAndUnfollows() {
        program.launchMain()
        // u7's followers are just u8, whose row shows the follow button.
        activity.findNavController().navigate(ActionGlobalOpenUserConnections("u7", "dana_k", Subscription.SUBSCRIBERS))
        // Button labels show upper-cased, so the resource strings are upper-cased to match.
        val follow = activity.getString(R.string.follow).uppercase()
        val unfollow = activity.getString(R.string.unfollow).uppercase()
        idleUntil { follow in texts(root) }
        press(root, follow)
        idleUntil { unfollow in texts(root) }
        // A follow from the row adds the pair (me, u8) on the server; the unfollow below removes
        // it.
        assertTrue(("me" to "u8") in server.follows)
        press(root, unfollow)
        idleUntil { follow in texts(root) }
        assertTrue(("me" to "u8") !in server.follows)
    }

    @Test
    fun onesOwnRowOpensTheProfileTab() {
        // Only the signed-in user likes v1, so the list has one row, their own.
        server.mediaLikes["v1"] = ConcurrentHashMap.newKeySet<String>().apply { add("me") }
        program.launchMain()
        activity.findNavController().navigate(ActionGlobalOpenVideosLikes("v1"))
        idleUntil { "jumper" in texts(root) }
        // Pressing one's own row opens the fifth bottom tab, where the previous test found the own
        // profile.
        press(root, "jumper")
        idleUntil { destination == R.id.fifthBottomTabBarFragment }
        assertEquals(R.id.fifthBottomTabBarFragment, destination)
    }

    @Test
    fun aVideoNobodyLikedShowsTheEmptyTextAndAFailedListTheError() {
        program.launchMain()
        val empty = activity.getString(R.string.empty_results).uppercase()
        val error = activity.getString(R.string.something_went_wrong)
        // v2 has no likes entry on the server, so its list is empty.
        activity.findNavController().navigate(ActionGlobalOpenVideosLikes("v2"))
        idleUntil { empty in texts(root) }
        assertTrue(texts(root).toString(), empty in texts(root))
        // The server knows no user "gone": its followers list fails and offers to try again.
        activity.findNavController().navigate(ActionGlobalOpenUserConnections("gone", "gone", Subscription.SUBSCRIBERS))
        idleUntil { error in texts(root) }
        assertTrue(texts(root).toString(), error in texts(root))
    }
}
