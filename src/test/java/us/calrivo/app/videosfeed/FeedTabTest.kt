package us.calrivo.app.videosfeed

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.dispatch.BaseVideoFeedFragment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.texts
import us.calrivo.app.menu.MenuNavArg
import us.calrivo.app.videosfeed.android.deferred.HideMediaWorker
import us.calrivo.report.domain.ComplaintObject
import us.calrivo.app.launcher.windows
import us.calrivo.app.launcher.shownAnywhere
import us.calrivo.app.launcher.tap
import us.calrivo.app.launcher.videoCounters
import us.calrivo.app.launcher.openVideoMenu
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.pressInTopWindow
import us.calrivo.app.launcher.views
import server.AppServerStandIn
import video.cache.PlaybackSession

/** The FEED tab, where the program opens: the stand-in's first feed page, a video's like and its menu. */
@Config(qualifiers = "w360dp-h640dp") // on the default screen the feed's top bar covers the like counter
class FeedTabTest : ProgramTest() {

    private val activity get() = program.activity
    private val root: View get() = activity.window.decorView

    @Before
    fun signIn() = program.signInBesideAnAuthor()

    /** Publishes [author]'s videos on the stand-in (newest first), opens the program and waits for the feed to show the first. */
    private fun openFeedWith(author: String, vararg titles: String) {
        titles.forEachIndexed { i, title -> program.publish("v${i + 1}", author, title, 1_700_000_000L - i) }
        program.launchMain()
        idleUntil { titles[0] in texts(root) }
    }

    /** The open menu's items, as the feed handed them to it. */
    private fun menuItems() = activity.findNavController().currentBackStackEntry!!.arguments!!.getParcelable<MenuNavArg>("actions")!!.items

    /** Picks the open menu's item [id] (an action's name) by the label the sheet shows for it. */
    private fun choose(id: String) {
        val label = activity.getString(menuItems().single { it.id == id }.labelRes)
        idleUntil { label in shownAnywhere() }
        press(windows().last(), label)
    }

    /** The device has a validated connection, as the hide worker's constraint asks. */
    private fun goOnline() {
        val connectivity = program.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    /** Picks Hide in the open menu and confirms it. */
    private fun hideShownVideo() {
        choose("HIDE")
        idleUntil { activity.getString(R.string.video_feed_screen_hide_dialog_title).uppercase() in shownAnywhere() }
        press(windows().last(), activity.getString(R.string.feed_menu_hide).uppercase())
    }

    @Test
    fun theFeedShowsTheServersVideos_aLikeIsCountedOnTheServer_theMenuHidesAndReports() {
        program.startWorkManager()
        openFeedWith("u7", "Sunset jump", "Dune run")
        val shown = texts(root)
        assertTrue(shown.toString(), "dana_k" in shown && "Sunset jump" in shown)
        assertTrue(server.requests.any { it.url.endsWith("v3/feed/get_feed_v1") })

        tap(root, videoCounters(root).first().center)
        idleUntil { server.mediaLikes["v1"].orEmpty().isNotEmpty() }
        assertEquals(setOf("me"), server.mediaLikes["v1"])
        idleUntil { "1" in texts(root) }
        assertTrue(texts(root).toString(), "1" in texts(root))

        // Hide asks first; once confirmed the video leaves the feed and its hiding waits in WorkManager for a connection: the device is online.
        goOnline()
        activity.openVideoMenu()
        assertEquals(listOf("VIDEO_QUALITY", "HIDE", "REPORT", "BLOCK"), menuItems().map { it.id })
        hideShownVideo()
        idleUntil { "Sunset jump" !in texts(root) && "Dune run" in texts(root) }
        assertFalse("Sunset jump" in texts(root))
        assertEquals(1, WorkManager.getInstance(program.app).getWorkInfosByTag(HideMediaWorker::class.java.name).get().size)
        // The worker tells the server, which leaves the video out of this viewer's next feed page.
        idleUntil { server.requests.any { it.method == "DELETE" && it.url.endsWith("v2/media/v1") } }
        assertEquals(setOf("v1"), server.hiddenMedia["me"])
        assertTrue(server.media.any { it.id == "v1" })

        activity.openVideoMenu()
        choose("REPORT")
        idleUntil { activity.findNavController().currentDestination?.id == R.id.reportFragment }
        val args = activity.findNavController().currentBackStackEntry!!.arguments!!
        assertEquals("v2", args.getString("object_id"))
        assertEquals(ComplaintObject.Media, args.getSerializable("complaintObject"))
    }

    @Test
    fun hidingAVideoTheServerNoLongerHasFailsTheWorkWithoutRetrying() {
        program.startWorkManager()
        goOnline()
        openFeedWith("u7", "Sunset jump", "Dune run")
        server.deletedMedia += "v1"
        // Only the work this hide adds is looked at.
        val works = { WorkManager.getInstance(program.app).getWorkInfosByTag(HideMediaWorker::class.java.name).get() }
        val earlier = works().map { it.id }
        activity.openVideoMenu()
        hideShownVideo()
        idleUntil { works().singleOrNull { it.id !in earlier }?.state?.isFinished == true }
        assertEquals(WorkInfo.State.FAILED, works().single { it.id !in earlier }.state)
        assertTrue(server.hiddenMedia["me"].isNullOrEmpty())
    }

    @Test
    fun theAuthorsOwnVideoIsDeletedFromTheMenuOnceConfirmed() {
        openFeedWith("me", "My own jump")
        activity.openVideoMenu()
        assertEquals(listOf("VIDEO_QUALITY", "LIKED_USERS", "DELETE"), menuItems().map { it.id })
        choose("DELETE")
        // The dialog (its texts in capitals) asks first; its confirm button deletes.
        val confirm = activity.getString(R.string.alert_delete_video_positive).uppercase()
        idleUntil { activity.getString(R.string.video_feed_screen_delete_dialog_title).uppercase() in shownAnywhere() }
        press(windows().last(), confirm)
        idleUntil { "My own jump" !in texts(root) }
        assertTrue("v1" in server.deletedMedia)
        assertTrue(server.requests.any { it.method == "DELETE" && it.url.endsWith("v2/media/v1") })
        assertFalse(texts(root).toString(), "My own jump" in texts(root))
    }

    @Test
    fun aVideoQualityPickedInTheMenuIsWhatThePlayerIsAskedToPlayNext() {
        // Each video in a low and a high stream.
        listOf("v1" to "Sunset jump", "v2" to "Dune run").forEachIndexed { i, (id, title) ->
            server.media += AppServerStandIn.Media(id, "u7", title, listOf(800_000L, 6_000_000L).map { AppServerStandIn.Media.Stream("${program.serverUrl}media/$id-$it.mp4", it, "avc") },
                "${program.serverUrl}media/$id.jpg", 1_700_000_000L - i)
        }
        program.launchMain()
        idleUntil { "Sunset jump" in texts(root) }
        fun asked() = views(root).filterIsInstance<PlayerView>().firstNotNullOfOrNull { it.player }?.currentMediaItem?.localConfiguration?.uri.toString()
        // Auto, with no bitrate measured yet: the stream nearest the lowest quality.
        idleUntil { asked().endsWith("v1-800000.mp4") }
        assertTrue(asked(), asked().endsWith("v1-800000.mp4"))
        activity.openVideoMenu()
        choose("VIDEO_QUALITY")
        pressInTopWindow(activity.getString(R.string.settings_video_quality_high))
        idleUntil { activity.getString(R.string.settings_video_quality_high) !in shownAnywhere() }
        nodes(root, merged = false).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }.config[SemanticsActions.ScrollToIndex].action!!.invoke(1)
        idleUntil { asked().endsWith("v2-6000000.mp4") }
        assertTrue(asked(), asked().endsWith("v2-6000000.mp4"))
    }

    @Test
    fun releasingTheFeedsPlaybackSessionStopsItsPlayer() {
        openFeedWith("u7", "Sunset jump")
        // The feed's session (the base class keeps it protected), once it plays.
        fun feedSession() = activity.allFragments().filterIsInstance<BaseVideoFeedFragment>().firstNotNullOfOrNull {
            BaseVideoFeedFragment::class.java.getDeclaredField("feedPlayer").apply { isAccessible = true }.get(it) as PlaybackSession?
        }
        idleUntil { feedSession()?.player?.playWhenReady == true }
        val session = feedSession()!!
        session.release()
        assertFalse(session.player.playWhenReady)
        assertEquals(Player.STATE_IDLE, session.player.playbackState)
    }
}
