package us.calrivo.app.discover

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.banner4.BannerAdapter
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import analytics.events.Tracker
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import us.calrivo.app.KoinInitializer
import us.calrivo.app.R
import us.calrivo.app.launcher.DeviceKeyStore
import us.calrivo.app.main.android.MainActivity
import us.calrivo.app.instruction.challenge.ui.BannerInstructionFragment
import us.calrivo.coreui.compose.uicomponents.tabbar.TabBarItem

/** Starts the program as MainActivityTest does, against the server stand-in at [serverUrl], and opens the launcher activity. */
internal fun startMainActivity(serverUrl: String): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
        .edit().putString("apps_global_preferences_host", serverUrl).commit()
    DeviceKeyStore.install()
    KoinInitializer().create(app)
    GlobalContext.get().get<Tracker>()
    val activity = Robolectric.buildActivity(MainActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
    idleUntil { activity.findNavController().currentDestination != null }
    return activity
}

internal fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

internal fun views(root: View): Sequence<View> = sequenceOf(root) +
    ((root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

/** The Discover tab, opened from the tab bar: its challenge list, sort chips and banners. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiscoverTabTest {

    private val server = AppServerStandIn()
    private val serverUrl = server.start()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    private fun openDiscover(): MainActivity {
        val now = System.currentTimeMillis() / 1000
        server.users["u1"] = AppServerStandIn.User("u1", "ann", "Ann", null)
        server.challenges += AppServerStandIn.Challenge(
            id = "c1", authorId = "u1", title = "Longest jump", description = null, location = null,
            locationDescription = null, startingAt = now - 60, finishingAt = now + 3600, votingFinishingAt = now + 7200,
            reward = null, cardId = null,
        )
        val activity = startMainActivity(serverUrl)
        val label = activity.getString(TabBarItem.DISCOVER.text)
        val tab = views(activity.findViewById<View>(R.id.tabBarView)!!).filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } &&
                n.config.getOrNull(SemanticsActions.OnClick) != null }
        tab.config[SemanticsActions.OnClick].action!!.invoke()
        return activity
    }

    private fun shown(activity: MainActivity, text: String) =
        views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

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
        idleUntil { sortsAsked().size == 2 }
        chip.performClick()
        idleUntil(millis = 500) { false }
        assertEquals(listOf("popularity desc", "reward desc"), sortsAsked())
        assertNotNull(shown(activity, "Longest jump"))
    }

    @Test
    fun aBannerPressOpensItsInstructionSheet() {
        val activity = openDiscover()
        val title = activity.getString(R.string.how_to_get_money)
        idleUntil { shown(activity, title) != null }
        val banners = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is BannerAdapter }
        banners.children.first { banner -> views(banner).any { it is TextView && it.text.toString() == title } }.performClick()
        fun all(f: List<Fragment>): List<Fragment> = f + f.flatMap { all(it.childFragmentManager.fragments) }
        fun sheet() = all(activity.supportFragmentManager.fragments).filterIsInstance<BannerInstructionFragment>().singleOrNull()
        idleUntil { sheet()?.dialog != null }
        assertEquals(R.id.bannerInstructionFragment, activity.findNavController().currentDestination?.id)
        val sheet = sheet()!!
        val texts = views(sheet.dialog!!.window!!.decorView).filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }.toList()
        assertTrue(texts.toString(), activity.getString(R.string.how_to_get_money_title) in texts)
    }
}
