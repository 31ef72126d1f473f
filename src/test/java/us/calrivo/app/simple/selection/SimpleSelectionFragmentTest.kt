package us.calrivo.app.simple.selection

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.press
import us.calrivo.coreui.compose.uicomponents.selection.SimpleSelectionUiEntity

/**
 * The simple selection screen in the started program: its scope (app.di8.KoinModuleConfigurator
 * case 6, in the start's lists) gives its tracker holder; choosing a row sends the chosen item back
 * under the request id and closes the screen. Nothing in the tree navigates to it yet, so the test
 * opens it in the main screen's navigation host.
 */
class SimpleSelectionFragmentTest : ProgramTest() {

    private fun item(id: String, name: String) =
        SimpleSelectionUiEntity(id, name, SimpleSelectionUiEntity.ImageUiEntity("", arrayListOf()))

    @Test
    fun choosingAnItemSendsItBackUnderTheRequestId() {
        program.startKoin()
        val activity = program.launchMain()
        val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().first()
        val results = mutableListOf<Bundle>()
        host.childFragmentManager.setFragmentResultListener("region", activity) { _, result -> results += result }
        val args = SimpleSelectionNavArgs(item("de", "Germany"), arrayListOf(item("de", "Germany"), item("fr", "France")), "region", "Region", "Region")
        val screen = SimpleSelectionFragment().apply { arguments = bundleOf("data" to args) }
        host.childFragmentManager.beginTransaction().add(host.id, screen).commitNow()
        idle()

        press(screen.requireView(), "France")
        idle()

        assertEquals(listOf(item("fr", "France")), results.map { it.getParcelable<SimpleSelectionUiEntity>("selectedItem") })
    }

}
