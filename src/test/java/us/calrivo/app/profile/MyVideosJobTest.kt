package us.calrivo.app.profile

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import app.dispatch.BaseVideoFeedFragment
import navigation2.ActionGlobalOtherUserNav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.pressTab
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.views
import us.calrivo.app.menu.MenuNavArg
import us.calrivo.app.videosfeed.android.LocalVideoFeedFragment
import us.calrivo.app.videosfeed.android.VideosFeedFragment
import us.calrivo.app.videosfeed.tinyMp4
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem
import us.calrivo.app.launcher.openVideoMenu
import us.calrivo.app.launcher.pressInTopWindow
import video.cache.PlaybackSession

/** A user's own videos on the PROFILE tab (and another user's on theirs): a tap opens the video's feed at it; its menu deletes it. */
class MyVideosJobTest : ProgramTest() {

    private val activity get() = program.activity
    private val root: View get() = activity.window.decorView
    private fun screen() = activity.findNavController().currentDestination?.id

    /** [author]'s videos on the stand-in, newest first, each with its view count (the grid's cells show it). */
    private fun publish(author: String, vararg videos: Pair<String, Long>) = videos.forEachIndexed { i, (title, views) ->
        program.publish("v${i + 1}", author, title, 1_700_000_000L - i, views)
    }

    private fun openProgram() {
        program.signInBesideAnAuthor()
        program.launchMain()
    }

    /** Whether [text] is drawn inside the screen (the pager composes its neighbour pages off screen too). */
    private fun onScreen(text: String) = nodes(root, merged = false).any { n ->
        text in n.texts && n.boundsInRoot.let { it.width > 0 && it.top >= 0 && it.bottom <= root.height }
    }

    /** The player of the shown feed fragment of type [F] (the base class keeps it protected). */
    private inline fun <reified F : BaseVideoFeedFragment> feedPlayer() = activity.allFragments().filterIsInstance<F>().firstNotNullOfOrNull {
        BaseVideoFeedFragment::class.java.getDeclaredField("feedPlayer").apply { isAccessible = true }.get(it) as PlaybackSession?
    }

    @Test
    fun aListedVideoOpensAtItsPlace_deletedFromItsMenu_itLeavesTheList() {
        publish("me", "Sunset jump" to 11L, "Dune run" to 22L)
        openProgram()
        activity.pressTab(TabBarItem.PROFILE)
        idleUntil { "22" in texts(root) }
        assertTrue(server.requests.any { it.url.endsWith("v2/users/me/media") })

        // The second video opens the user's videos at the second one.
        press(root, "22")
        idleUntil { screen() == R.id.localVideoFeedFragment && onScreen("Dune run") }
        assertTrue(onScreen("Dune run") && onScreen("jumper"))
        assertFalse(onScreen("Sunset jump"))

        activity.openVideoMenu()
        val items = activity.findNavController().currentBackStackEntry!!.arguments!!.getParcelable<MenuNavArg>("actions")!!.items
        assertEquals(listOf("VIDEO_QUALITY", "LIKED_USERS", "DELETE"), items.map { it.id })
        pressInTopWindow(activity.getString(items.single { it.id == "DELETE" }.labelRes))
        pressInTopWindow(activity.getString(R.string.alert_delete_video_positive).uppercase())
        idleUntil { "Dune run" !in texts(root) }
        assertEquals(setOf("v2"), server.deletedMedia)

        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { screen() == R.id.fifthBottomTabBarFragment && "22" !in texts(root) && "11" in texts(root) }
        assertFalse(texts(root).toString(), "22" in texts(root))
        assertTrue("11" in texts(root))
    }

    @Test
    fun theListLoadsItsNextPageWhenScrolledToItsEnd_aVideoInModerationShowsSoForItsViews() {
        publish("me", *Array(23) { "Jump $it" to 101L + it })
        server.media[0].status = "wait"
        openProgram()
        activity.pressTab(TabBarItem.PROFILE)
        idleUntil { "102" in texts(root) }
        assertTrue(activity.getString(R.string.this_video_is_under_moderation) in texts(root))
        assertFalse("101" in texts(root) || "121" in texts(root))
        // The server pages by 20; the grid's last cell asks for the next page.
        val scrollTo = { index: Int -> nodes(root).last { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(index) }
        scrollTo(21)
        idleUntil { server.requests.any { it.url.endsWith("v2/users/me/media?page_token=20") } }
        scrollTo(23)
        idleUntil { "123" in texts(root) }
        assertTrue(texts(root).toString(), "121" in texts(root) && "123" in texts(root))
    }

    @Test
    fun aVideoWatchedInTheOwnVideosFeedIsCountedOnceTheNextOneShows() {
        // Ids of this test alone.
        listOf("own1" to "Sunset jump", "own2" to "Dune run").forEachIndexed { i, (id, title) ->
            program.publish(id, "me", title, 1_700_000_000L - i, views = 11L * (i + 1))
            server.files["media/$id.mp4"] = tinyMp4()
        }
        program.startWorkManager()
        openProgram()
        activity.pressTab(TabBarItem.PROFILE)
        idleUntil { "11" in texts(root) }
        press(root, "11")
        // A view is counted only for a video whose length the player has read: it plays first.
        idleUntil { feedPlayer<LocalVideoFeedFragment>()?.player?.isPlaying == true }
        nodes(root, merged = false).last { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(1)
        idleUntil { server.media.first { it.id == "own1" }.views > 11 }
        assertEquals(12L, server.media.first { it.id == "own1" }.views)
        assertTrue(server.requests.last { it.url.endsWith("v2/media/view") && "own1" in it.body }.body.contains("\"view_source\":\"my_user_profile\""))
    }

    @Test
    fun anotherUsersProfileListsTheirVideosAndOpensTheTappedOne() {
        publish("u7", "Sunset jump" to 11L, "Dune run" to 22L)
        openProgram()
        idleUntil { feedPlayer<VideosFeedFragment>()?.player?.playWhenReady == true }
        val mainFeed = feedPlayer<VideosFeedFragment>()!!
        activity.findNavController().navigate(ActionGlobalOtherUserNav("u7"))
        idleUntil { "22" in texts(root) }
        assertTrue(server.requests.any { it.url.endsWith("v2/users/u7/media") })
        press(root, "22")
        idleUntil { screen() == R.id.localVideoFeedFragment && onScreen("Dune run") }
        assertTrue(onScreen("Dune run") && onScreen("dana_k"))
        assertFalse(onScreen("Sunset jump"))
        // The opened video plays (its stream); the main feed stays paused meanwhile.
        idleUntil { feedPlayer<LocalVideoFeedFragment>()?.player?.playWhenReady == true }
        assertEquals("${program.serverUrl}media/v2.mp4", feedPlayer<LocalVideoFeedFragment>()?.sessionId)
        assertTrue(feedPlayer<LocalVideoFeedFragment>()!!.player.playWhenReady)
        assertFalse(mainFeed.player.playWhenReady)
    }
}
