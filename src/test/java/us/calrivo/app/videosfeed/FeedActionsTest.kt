package us.calrivo.app.videosfeed

import android.content.Intent
import android.content.IntentSender
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.PlaybackException
import androidx.media3.ui.PlayerView
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.float
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.views
import us.calrivo.app.launcher.tap
import us.calrivo.app.launcher.videoCounters
import us.calrivo.app.launcher.windows
import us.calrivo.app.launcher.shownAnywhere
import video.cache.PlayerEventDispatcher

/** The FEED tab's further actions: paging, pull to refresh, following, the author's profile, sharing, the rating card, playing (views, looping, pausing, reloading). */
class FeedActionsTest : ProgramTest() {

    private val activity get() = program.activity
    private val root: View get() = activity.window.decorView

    @Before
    fun signIn() = program.signInBesideAnAuthor()

    /** Publishes [count] videos of [author] titled "[prefix] n" (the first newest). */
    private fun publish(author: String, prefix: String, count: Int, from: Int = 1) {
        (from until from + count).forEach { i -> program.publish("$author-v$i", author, "$prefix $i", 1_700_000_000L - i) }
    }

    private fun open(first: String) {
        program.launchMain()
        idleUntil { first in texts(root) }
    }

    /** Moves the feed's pager to [page], as a scroll there does. */
    private fun scrollTo(page: Int) {
        nodes(root, merged = false).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            .config[SemanticsActions.ScrollToIndex].action!!.invoke(page)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        publish("u7", "Jump", 12)
        open("Jump 1")
        scrollTo(9)
        idleUntil { server.requests.count { it.url.endsWith("v3/feed/get_feed_v1") } == 2 }
        assertTrue(server.requests.last { it.url.endsWith("v3/feed/get_feed_v1") }.body.contains("\"page_token\":\"10\""))
        // The pager takes the last page once the next page is in.
        idleUntil { runCatching { scrollTo(11) }.isSuccess }
        idleUntil { "Jump 12" in texts(root) }
        assertTrue(texts(root).toString(), "Jump 12" in texts(root))
    }

    @Test
    fun theSubscriptionsTabShowsTheFollowedAuthorsVideos() {
        server.users["u8"] = AppServerStandIn.User("u8", "sam_r", "Sam R", null)
        server.follows += "me" to "u8"
        publish("u7", "Jump", 1)
        publish("u8", "Dune", 1)
        open("Jump 1")
        press(root, activity.getString(R.string.feed_type_switcher_title_subscription))
        // The next video is drawn beside the shown one, so the wait is for the subscriptions feed alone.
        idleUntil { server.requests.any { it.url.contains("v2/media/feed/following") } && "Dune 1" in texts(root) && "Jump 1" !in texts(root) }
        assertTrue(texts(root).toString(), "Dune 1" in texts(root) && "Jump 1" !in texts(root))
    }

    @Test
    fun theAuthorIsFollowedFromTheFeed() {
        publish("u7", "Jump", 1)
        open("Jump 1")
        val follow = activity.getString(R.string.feed_user_video_follow)
        press(root, follow)
        idleUntil { ("me" to "u7") in server.follows && follow !in texts(root) }
        assertTrue(("me" to "u7") in server.follows)
        assertTrue(follow !in texts(root))
    }

    @Test
    fun theAuthorsNameOpensTheirProfile() {
        publish("u7", "Jump", 1)
        open("Jump 1")
        press(root, "dana_k")
        idleUntil { activity.findNavController().currentDestination?.id == R.id.otherUserProfileFragment }
        assertEquals(R.id.otherUserProfileFragment, activity.findNavController().currentDestination?.id)
    }

    /**
     * The views of [id] the server got from this test's watching (those opened before this test began are left out).
     */
    private fun viewsOf(id: String) = server.requests.filter { it.url.endsWith("v2/media/view") }
        .flatMap { Json.parseToJsonElement(it.body).jsonObject["media"]!!.jsonArray.map { m -> m.jsonObject } }
        .filter { it["media_id"]!!.jsonPrimitive.content == id && it["opened_at"]!!.jsonPrimitive.long >= started }
    private val started = System.currentTimeMillis()

    /** How often the feed's player went round a video (its end reached, it starts over); whether it failed one. */
    private var loops = 0
    private var failed = false

    /** The stand-in serves the streams of [ids] as real (tiny) videos; the check returned tells once the feed's player plays one, its length known. */
    private fun serveVideos(vararg ids: String): () -> Boolean {
        ids.forEach { server.files["media/$it.mp4"] = tinyMp4() }
        var playing = false
        GlobalContext.get().get<PlayerEventDispatcher>().listeners += object : PlayerEventDispatcher.PlayerEventListener {
            override fun onError(error: PlaybackException) { failed = true }
            override fun onPlayingChanged(isPlaying: Boolean) { playing = playing || isPlaying }
            override fun onAutoTransition() { loops++ }
        }
        return { playing }
    }

    @Test
    fun aWatchedVideosViewReachesTheServer_eachRoundCounts() {
        program.startWorkManager()
        publish("u7", "Jump", 2)
        val playing = serveVideos("u7-v1", "u7-v2")
        open("Jump 1")
        // A view is recorded only for a video whose length the player knows.
        idleUntil { playing() }
        // Played to its end, the video starts over.
        idleUntil { loops > 0 }
        idleUntil { shownPlayer().isPlaying }
        assertTrue(shownPlayer().isPlaying)
        // The shown page's view holds the player; the next page's view takes it over.
        fun holder() = views(root).filterIsInstance<PlayerView>().singleOrNull { it.player != null }
        val first = holder()!!
        scrollTo(1)
        idleUntil { holder().let { it != null && it !== first } }
        assertTrue(holder().let { it != null && it !== first })
        idleUntil { viewsOf("u7-v1").isNotEmpty() }
        // It carries the length the player read from the file (2 s); the portion watched counts the full round
        // (2 s of a 2 s video) and the part after it.
        val view = viewsOf("u7-v1").single()
        assertEquals(2000L, view["duration_source_ms"]!!.jsonPrimitive.long)
        assertTrue(view.toString(), view["duration"]!!.jsonPrimitive.float >= 1f && view["duration_view_ms"]!!.jsonPrimitive.long >= 2000)
    }

    /** The feed's player (the one every page's view shows). */
    private fun shownPlayer() = views(root).filterIsInstance<PlayerView>().firstNotNullOf { it.player }

    @Test
    fun tappingTheVideoPausesAndResumesIt() {
        publish("u7", "Jump", 1)
        val playing = serveVideos("u7-v1")
        open("Jump 1")
        idleUntil { playing() }
        val middle = Offset(root.width / 2f, root.height / 2f)
        tap(root, middle)
        idleUntil { !shownPlayer().playWhenReady }
        assertTrue(!shownPlayer().playWhenReady && !shownPlayer().isPlaying)
        tap(root, middle)
        idleUntil { shownPlayer().isPlaying }
        assertTrue(shownPlayer().isPlaying)
    }

    @Test
    fun aVideoThatFailedToLoadIsLoadedAgainOnceTheConnectionIsBack() {
        publish("u7", "Jump", 1)
        val playing = serveVideos()
        open("Jump 1")
        // The stream is not there yet: the player gives up after its retries.
        idleUntil { failed }
        server.files["media/u7-v1.mp4"] = tinyMp4()
        val connectivity = shadowOf(program.app.getSystemService(ConnectivityManager::class.java))
        val network = program.app.getSystemService(ConnectivityManager::class.java).activeNetwork
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        idle()
        assertTrue(!playing())
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        idleUntil { playing() }
        assertTrue(shownPlayer().isPlaying)
    }

    @Test
    fun sharingOpensTheSystemShareSheetWithTheVideosLink_thePickIsCounted() {
        publish("u7", "Jump", 1)
        val playing = serveVideos("u7-v1")
        open("Jump 1")
        idleUntil { playing() }
        tap(root, videoCounters(root).last().center)
        // The activities the app started, the system's chooser among them (the start asks for permissions first).
        var chooser: Intent? = null
        idleUntil { chooser = chooser ?: generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }; chooser != null }
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.media_share_link, "u7-v1"), shared.getStringExtra(Intent.EXTRA_TEXT))
        // The user picks an app: the sheet tells the app, which counts the share on the server.
        chooser!!.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)!!.sendIntent(activity, 0, Intent(), null, null)
        idleUntil { server.media.single().shares > 0 }
        assertEquals(1L, server.media.single().shares)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // on the default screen the feed's top bar covers the like counter
    fun aSecondTapOnTheLikesTakesTheLikeBack() {
        publish("u7", "Jump", 1)
        open("Jump 1")
        val likes = videoCounters(root).first().center
        tap(root, likes)
        idleUntil { server.mediaLikes["u7-v1"].orEmpty().isNotEmpty() && "1" in texts(root) }
        // The second tap acts on the video as it shows now, liked: the like is taken back.
        tap(root, likes)
        idleUntil { server.requests.any { it.method == "DELETE" && it.url.endsWith("v2/media/u7-v1/like") } && "1" !in texts(root) }
        assertTrue(server.mediaLikes["u7-v1"].isNullOrEmpty())
        assertTrue(texts(root).toString(), "1" !in texts(root) && "0" in texts(root))
    }

    /** Drags a finger down the feed from its upper part, as a pull to refresh does. */
    private fun pullDown() {
        val host = views(root).filterIsInstance<ViewRootForTest>().first().view
        val x = root.width / 2f
        val time = SystemClock.uptimeMillis()
        host.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 100f, 0))
        (1..20).forEach { host.dispatchTouchEvent(MotionEvent.obtain(time, time + it * 16L, MotionEvent.ACTION_MOVE, x, 100f + it * 20, 0)) }
        host.dispatchTouchEvent(MotionEvent.obtain(time, time + 340, MotionEvent.ACTION_UP, x, 500f, 0))
    }

    @Test
    fun pullingDownReloadsTheFeed() {
        publish("u7", "Jump", 1)
        open("Jump 1")
        publish("u7", "Fresh", 1, from = 0)
        pullDown()
        idleUntil { "Fresh 0" in texts(root) }
        assertEquals(2, server.requests.count { it.url.endsWith("v3/feed/get_feed_v1") })
        assertTrue(texts(root).toString(), "Fresh 0" in texts(root))
    }

    /** The server's rating card: 4-5 stars ask for a store rating, 1-3 show a feedback card. */
    private fun serveRatingCard() = server.feedCards.add(Json.parseToJsonElement("""{"type": "system-rating-v1", "object": {"id": "r1",
        "title": "Like it?", "text": "Rate us", "actions": [{"type": "system", "trigger": {"rates": [4, 5]}, "data": {"url": null}},
        {"type": "screen", "trigger": {"rates": [1, 2, 3]}, "data": {"image": {"blur": "", "img": [{"url": "${program.serverUrl}media/r.jpg", "w": "9", "h": "9"}]},
        "title": "Sorry to hear", "text": "Tell us why", "button_url": "${program.serverUrl}feedback", "button_text": "Write to us"}}]}}""").jsonObject)

    /** Picks [stars] on the rating card's bar (the feed's own view: the tab bar's tabs are selectable too). */
    private fun rate(stars: Int) = nodes(views(root).filterIsInstance<ViewRootForTest>().first().view, merged = false).filter { it.config.getOrNull(SemanticsProperties.Selected) != null }
        .sortedBy { it.boundsInRoot.left }[stars - 1].click()

    @Test
    fun aHighRatingAsksForAStoreRating() {
        serveRatingCard()
        publish("u7", "Jump", 1)
        open("LIKE IT?")
        rate(5)
        val title = activity.getString(R.string.video_feed_screen_rate_dialog_title).uppercase()
        idleUntil { title in shownAnywhere() }
        idleUntil { server.frameRates.isNotEmpty() }
        assertEquals("{\"rating\":\"r1\",\"version\":5}", server.frameRates.single().toString())
        press(windows().last(), activity.getString(R.string.video_feed_screen_rate_dialog_rate).uppercase())
        idleUntil { "LIKE IT?" !in texts(root) }
        assertTrue(texts(root).toString(), "LIKE IT?" !in texts(root) && "Jump 1" in texts(root))
        // The app's own store page opens.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.action == Intent.ACTION_VIEW && activity.packageName in it.dataString.orEmpty() })
    }

    @Test
    fun aLowRatingTurnsTheCardIntoFeedback() {
        serveRatingCard()
        publish("u7", "Jump", 1)
        open("LIKE IT?")
        rate(2)
        idleUntil { "WRITE TO US" in texts(root) }
        assertTrue(texts(root).toString(), "WRITE TO US" in texts(root) && "LIKE IT?" !in texts(root))
    }
}
