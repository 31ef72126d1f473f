package us.calrivo.app.videosfeed

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import app.dispatch.BaseVideoFeedFragment
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.shownAnywhere
import us.calrivo.app.launcher.tap
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.views
import us.calrivo.app.launcher.windows
import us.calrivo.app.menu.MenuNavArg
import us.calrivo.report.domain.ComplaintObject
import video.cache.PlaybackSession

/** The feed's system cards: the region card, the ad video card, the marketing agreement card and the common card. */
class FeedSystemCardsTest : ProgramTest() {

    private val activity get() = program.activity
    private val root: View get() = activity.window.decorView

    @Before
    fun signIn() = program.signInBesideAnAuthor()

    /** Serves [card] first in the feed, then one video, and opens the feed until [shown] is drawn. */
    private fun open(card: String, shown: String) {
        // The card is queued before launch, so the first feed request the app makes already
        // carries it.
        server.feedCards.add(Json.parseToJsonElement(card).jsonObject)
        program.publish("u7-v1", "u7", "Jump 1", 1_700_000_000L)
        program.launchMain()
        idleUntil { shown in texts(root) }
        // Card titles and buttons are matched in capitals (e.g. "UNITED STATES"), as the cards
        // draw them; on failure the message lists every drawn text.
        assertTrue(texts(root).toString(), shown in texts(root))
    }

    /** Presses [text]; the work it starts waits for a connection (a new network callback), then the device comes online. */
    private fun pressAndGoOnline(text: String) {
        val connectivity = shadowOf(program.app.getSystemService(ConnectivityManager::class.java))
        // Counting before the press lets the wait below see the one callback the started work
        // registers, apart from those already there.
        val before = connectivity.networkCallbacks.size
        press(root, text)
        idleUntil { connectivity.networkCallbacks.size > before }
        // Every registered callback hears the same network become available and then gain INTERNET
        // and VALIDATED, in that order.
        val network = ShadowNetwork.newInstance(1)
        val online = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        connectivity.networkCallbacks.forEach { it.onAvailable(network); it.onCapabilitiesChanged(network, online) }
    }

    /**
     * Drains started activities until the first ACTION_VIEW and returns its URI, or null if none
     * is queued yet; intents drained on the way are gone, so callers poll it inside idleUntil and
     * keep the first non-null result.
     */
    private fun openedUrl() = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }?.dataString

    /**
     * "us" is the entry marked selected, so the card offers United States and confirming it should
     * store "us" on the user.
     */
    private val regionCard = """{"type": "system-choose-region-v1", "object": {"regions": [{"id": "global", "name": "Global", "selected": false},
        {"id": "us", "name": "United States", "selected": true}]}}"""

    @Test
    fun theRegionCardSetsTheOfferedRegion() {
        program.startWorkManager()
        open(regionCard, "UNITED STATES")
        pressAndGoOnline(activity.getString(R.string.lets_go).uppercase())
        // The wait covers both the server's update and the card leaving the feed, since the second
        // can lag the first.
        idleUntil { server.users["me"]!!.regionId == "us" && "UNITED STATES" !in texts(root) }
        assertEquals("us", server.users["me"]!!.regionId)
        assertTrue(texts(root).toString(), "UNITED STATES" !in texts(root))
    }

    @Test
    fun theRegionCardOpensTheRegionChoice() {
        open(regionCard, "UNITED STATES")
        press(root, activity.getString(R.string.select_different_region).uppercase())
        idleUntil { activity.findNavController().currentDestination?.id == R.id.selectRegionFragment }
        assertEquals(R.id.selectRegionFragment, activity.findNavController().currentDestination?.id)
    }

    private fun videoCard(url: String) = """{"type": "system-video-v2", "object": {"id": "ad1", "video": {"download_url": null,
        "bitrates": [{"url": "${url}media/ad1.mp4", "bitrate": 800000, "codec": "avc"}], "scroll": null, "frame1": {"blur": "", "img": [{"url": "${url}media/ad1.jpg", "w": "9", "h": "9"}]}},
        "button": {"color": "#FF8800", "text": "Visit", "url": "${url}shop", "delay_sec": 0}, "text": "Great deals", "age_restriction": "18+",
        "profile": {"type": "company", "object": {"display_name": "Acme"}}, "firebase_key": "{\"k\": \"v\"}", "views_key": "vk"}}"""

    /** The feed's player (the base class keeps it protected). */
    private fun feedPlayer() = activity.allFragments().filterIsInstance<BaseVideoFeedFragment>().first()
        .let { (BaseVideoFeedFragment::class.java.getDeclaredField("feedPlayer").apply { isAccessible = true }.get(it) as PlaybackSession?)?.player }

    /** The feed's player tells its listeners the video drew its first frame (Robolectric decodes no video). */
    private fun firstFrameDrawn() {
        // Fails with a NullPointerException if the feed holds no session yet, so it is called only
        // after the card is drawn.
        val player = feedPlayer()!!
        @Suppress("UNCHECKED_CAST")
        val listeners = player.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(player) as ListenerSet<Player.Listener>
        // The event is pushed through the player's private listener set, as a decoded frame would
        // push it.
        listeners.sendEvent(Player.EVENT_RENDERED_FIRST_FRAME) { it.onRenderedFirstFrame() }
    }

    @Test
    fun theVideoCardsButtonShowsOnceItPlaysAndOpensItsUrl_itsMenuReportsTheAd() {
        open(videoCard(program.serverUrl), "Great deals")
        // Before any frame, the profile name and age mark show but the VISIT button does not.
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("Acme", "18+")) && "VISIT" !in texts(root))
        firstFrameDrawn()
        idleUntil { "VISIT" in texts(root) }
        press(root, "VISIT")
        var url: String? = null
        // The first URL found is kept, because each call of openedUrl consumes the intents it
        // reads.
        idleUntil { url = url ?: openedUrl(); url != null }
        assertEquals("${program.serverUrl}shop", url)
        // The menu control sits at the card's lower right, inside the page's padding.
        val host = views(root).filterIsInstance<ViewRootForTest>().first().view
        val dp = activity.resources.displayMetrics.density
        // The offset is in pixels from the Compose host's lower right: at density 2 on a 720×1280
        // px host the tap lands at (660, 1204).
        tap(root, Offset(host.width - 30 * dp, host.height - 38 * dp))
        idleUntil { activity.findNavController().currentDestination?.id == R.id.mediaMenuFragment }
        val items = activity.findNavController().currentBackStackEntry!!.arguments!!.getParcelable<MenuNavArg>("actions")!!.items
        // An ad's menu offers REPORT alone.
        assertEquals(listOf("REPORT"), items.map { it.id })
        val report = activity.getString(R.string.feed_menu_report)
        idleUntil { report in shownAnywhere() }
        press(windows().last(), report)
        idleUntil { activity.findNavController().currentDestination?.id == R.id.reportFragment }
        val args = activity.findNavController().currentBackStackEntry!!.arguments!!
        assertEquals("ad1", args.getString("object_id"))
        // The report targets the card's id "ad1" with the Ads complaint type, not Media as for a
        // video.
        assertEquals(ComplaintObject.Ads, args.getSerializable("complaintObject"))
    }

    @Test
    fun theVideoCardsViewReachesTheServerOnceTheNextVideoShows() {
        program.startWorkManager()
        server.files["media/ad1.mp4"] = tinyMp4()
        open(videoCard(program.serverUrl), "Great deals")
        // Its view is reported only once the player knows its length.
        idleUntil { feedPlayer()?.isPlaying == true }
        // Page 1 is the published video after the card; moving there ends the card's watching.
        nodes(root, merged = false).first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(1)
        idleUntil { server.adViews.isNotEmpty() }
        assertEquals(listOf("vk"), server.adViews)
    }

    @Test
    fun theMarketingCardSubscribesToEmails() {
        program.startWorkManager()
        open("""{"type": "system-marketing-agreement-v1", "object": {"title": "Stay in touch", "description": "News by mail",
            "agreement_text": "I agree to get mail", "image_url": "${program.serverUrl}media/m.jpg", "button_text": "Subscribe"}}""", "STAY IN TOUCH")
        pressAndGoOnline("SUBSCRIBE")
        // Both the subscribe request and the card's removal are awaited, as either can come first.
        idleUntil { server.requests.any { it.url.endsWith("v2/users/subscribe_email") } && "STAY IN TOUCH" !in texts(root) }
        // Subscribing from this card stores the ADVERTISING subscription alone.
        assertEquals(listOf("ADVERTISING"), server.users["me"]!!.emailSubscriptions)
        assertTrue(texts(root).toString(), "STAY IN TOUCH" !in texts(root))
    }

    @Test
    fun theCommonCardsButtonOpensItsUrl() {
        open("""{"type": "system-common-v1", "object": {"title": "New here", "text": "See the rules", "text_bottom": "Be kind",
            "image_url": "${program.serverUrl}media/c.jpg", "button_text": "Read", "button_url": "${program.serverUrl}rules"}}""", "NEW HERE")
        press(root, "READ")
        var url: String? = null
        // The button's button_url comes back as the first ACTION_VIEW started after the press.
        idleUntil { url = url ?: openedUrl(); url != null }
        assertEquals("${program.serverUrl}rules", url)
    }
}
