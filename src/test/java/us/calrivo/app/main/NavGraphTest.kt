/*
 * Inflates the main navigation graph under Robolectric with a hand-built set of navigators and
 * checks that action ids lead to the expected fragment classes. inflateGraph runs before each test
 * and fills graph. screenOf turns an action id into a class name: it follows the action's
 * destination and, for a nested graph, goes on to that graph's start destination. The tests
 * compare those names with the ids from generated direction objects, from R and from literal
 * integers. A renamed fragment or a changed id then shows up as a mismatch.
 */
package us.calrivo.app.main

import androidx.fragment.app.FragmentActivity
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import app.navigation2.HomeAction
import navigation2.ActionGlobalAddEmail
import navigation2.ActionGlobalForceUpdate
import navigation2.ActionGlobalOtherUserNav
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import us.calrivo.app.R

/**
 * The main screen's navigation graph, as MainActivity loads it: the action ids written in the
 * code (NavDirections of navigation2/, the numeric ids of NavigationEventHandler) lead to the
 * screens the code names.
 */
@RunWith(RobolectricTestRunner::class)
class NavGraphTest {

    /**
     * Set again before every test by inflateGraph; since it is lateinit, reading it without that
     * step throws.
     */
    private lateinit var graph: NavGraph

    @Before
    fun inflateGraph() {
        // A plain FragmentActivity brought to the resumed state gives the navigators a real
        // fragment manager; no app screen is started.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The inflater needs a navigator for each destination type the XML uses: nested graphs,
        // activities, fragments and dialogs. A type with no navigator makes the inflation fail.
        // android.R.id.content only serves as a container id, because nothing is navigated.
        val provider = NavigatorProvider().apply {
            addNavigator(NavGraphNavigator(this))
            addNavigator(ActivityNavigator(activity))
            addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
            addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        }
        graph = NavInflater(activity, provider).inflate(R.xml.nav_graph)
    }

    /** The fragment class an action opens; a nested graph opens its start destination. */
    private fun screenOf(actionId: Int): String? {
        // Ids the root graph does not know give null, so they fail the equality checks instead of
        // throwing.
        val action = graph.getAction(actionId) ?: return null
        val node = graph.findNode(action.destinationId)
        // For example, a tab's own graph resolves to the first screen it opens.
        val destination = if (node is NavGraph) node.findNode(node.startDestinationId) else node
        // Dialog destinations are tried first; any other kind of node, or a missing one, fails the
        // cast to a fragment destination.
        return (destination as? DialogFragmentNavigator.Destination)?.className ?: (destination as FragmentNavigator.Destination).className
    }

    @Test
    fun startsOnTheFeedTab() {
        // The root's start is itself a nested graph with the id VideoFeedFragment, and that graph
        // starts on the first tab's fragment.
        val feedTab = graph.findNode(graph.startDestinationId) as NavGraph
        assertEquals(R.id.VideoFeedFragment, feedTab.id)
        assertEquals(R.id.firstBottomTabBarFragment, feedTab.startDestinationId)
    }

    @Test
    fun directionsInTheCodeOpenTheirScreens() {
        // Each generated direction carries its action id; its arguments, such as the user id or
        // the booleans, do not change which action it names.
        assertEquals("us.calrivo.app.forceupdate.android.ForceUpdateFragment", screenOf(ActionGlobalForceUpdate().actionId))
        assertEquals("us.calrivo.app.profile.user.android.OtherUserFragment", screenOf(ActionGlobalOtherUserNav("u1").actionId))
        assertEquals("us.calrivo.app.email.add.request.AddEmailFragment", screenOf(ActionGlobalAddEmail(true, true).actionId))
        assertEquals("us.calrivo.app.videosfeed.android.VideosFeedFragment", screenOf(HomeAction(showAppRate = true).actionId))
        // The HomeAction direction and the plain R id both reach the same feed screen.
        assertEquals("us.calrivo.app.videosfeed.android.VideosFeedFragment", screenOf(R.id.action_feed))
    }

    /**
     * These are literal integers, not R references, so the assertions hold only while the
     * generated resource ids stay the same.
     */
    @Test
    fun numericIdsKeepTheirScreens() {
        // OpenDiscoverScreen and MainActivity.stop navigate with 2131361910, OpenEula with 2131362697.
        assertEquals("us.calrivo.app.discover.view.DiscoverFragment", screenOf(2131361910))
        assertEquals("us.calrivo.app.start.eula.EulaFragment", screenOf(2131362697))
        // OpenCardsListViewScreen navigates with 2131361878: the cards screen, a composable.
        assertEquals("androidx.navigation.fragment.compose.ComposableFragment", screenOf(2131361878))
        // OpenMyProfileScreen skips navigating while 2131362422, the settings screen, is shown.
        assertEquals(
            "us.calrivo.app.profile.settings.android.PersonalProfileSettingsFragment",
            (graph.findNode(2131362422) as FragmentNavigator.Destination).className,
        )
        // A destination id rather than an action, so it is looked up with findNode and not through
        // screenOf.
        assertEquals(
            "us.calrivo.app.debug.DebugFragment",
            (graph.findNode(R.id.debugMenuFragment) as FragmentNavigator.Destination).className,
        )
    }
}
