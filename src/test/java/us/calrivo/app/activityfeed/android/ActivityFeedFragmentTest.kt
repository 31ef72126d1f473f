package us.calrivo.app.activityfeed.android

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.di13.AppModule
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import us.calrivo.R

/**
 * The ACTIVITY tab's screen as the nav graph opens it (ActivityFeedFragment), with the tab's Koin
 * module (app.di13.AppModule): the view model's store gives the feed state whose name tags the
 * content, under the "Activity feed" bar and the feed's placeholder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ActivityFeedFragmentTest {

    @Before
    fun startKoinWithTheTabModule() {
        startKoin { modules(AppModule.viewModelDefinition) }
    }

    @After
    fun stop() {
        stopKoin()
    }

    private fun nodes(root: View): List<SemanticsNode> =
        generateSequence(listOf(root)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }.toList()

    @Test
    fun theTabShowsTheActivityFeedFromItsStore() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ActivityFeedFragment())
            .commitNow()
        repeat(3) { ShadowLooper.idleMainLooper() }

        val found = nodes(activity.findViewById(android.R.id.content))
        // The bar and the placeholder show their text in capitals.
        val texts = found.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text.uppercase() } }
        val tags = found.mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }
        assertTrue(texts.toString(), activity.getString(R.string.activity_feed).uppercase() in texts)
        assertTrue(texts.toString(), activity.getString(R.string.activity_feed_placeholder).uppercase() in texts)
        // The tag is the screen name of ActivityFeedState, read through the store of the view model's scope.
        assertTrue(tags.toString(), "Activity" in tags)
    }
}
