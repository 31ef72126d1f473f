package us.calrivo.app.simple.selection

import analytics.events.Tracker
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
import us.calrivo.app.launcher.DeviceKeyStore
import us.calrivo.app.main.android.MainActivity
import us.calrivo.coreui.compose.uicomponents.selection.SimpleSelectionUiEntity

/**
 * The simple selection screen in the started program: its scope (app.di8.KoinModuleConfigurator
 * case 6, in the start's lists) gives its tracker holder; choosing a row sends the chosen item back
 * under the request id and closes the screen. Nothing in the tree navigates to it yet, so the test
 * opens it in the main screen's navigation host.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SimpleSelectionFragmentTest {

    private val server = AppServerStandIn()
    private val serverUrl = server.start()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

    private fun nodes(root: View): List<SemanticsNode> =
        generateSequence(listOf(root)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.toList()

    private fun item(id: String, name: String) =
        SimpleSelectionUiEntity(id, name, SimpleSelectionUiEntity.ImageUiEntity("", arrayListOf()))

    @Test
    fun choosingAnItemSendsItBackUnderTheRequestId() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("us_calrivo_debug_preferences", Context.MODE_PRIVATE)
            .edit().putString("apps_global_preferences_host", serverUrl).commit()
        DeviceKeyStore.install()
        KoinInitializer().create(app)
        // As the app's start does: the tracker the tab bar and this screen report to.
        GlobalContext.get().get<Tracker>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        idle()
        val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first()
        val results = mutableListOf<Bundle>()
        host.childFragmentManager.setFragmentResultListener("region", activity) { _, result -> results += result }
        val args = SimpleSelectionNavArgs(item("de", "Germany"), arrayListOf(item("de", "Germany"), item("fr", "France")), "region", "Region", "Region")
        val screen = SimpleSelectionFragment().apply { arguments = bundleOf("data" to args) }
        host.childFragmentManager.beginTransaction().add(host.id, screen).commitNow()
        idle()

        val france = nodes(screen.requireView()).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "France" } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }
        france.config[SemanticsActions.OnClick].action!!.invoke()
        idle()

        assertEquals(listOf(item("fr", "France")), results.map { it.getParcelable<SimpleSelectionUiEntity>("selectedItem") })
    }

}
