/*
 * Shows the selection menu sheet in a bare FragmentActivity under Robolectric, hosted by a plain
 * Application. The menu goes in through the "config" argument. The test then checks the title view
 * and one CheckedTextView per item in the items layout, in item order. Only the selected item is
 * checked.
 */
package us.calrivo.app.selectionmenu

import android.os.Looper
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.calrivo.R
import us.calrivo.selection.menu.SelectionMenuConfig
import us.calrivo.selection.menu.SelectionMenuItem

/**
 * The selection menu sheet shows the menu from its arguments: the title, one row per item in
 * order, and only the selected item checked. It needs nothing of the app's start, so a plain
 * Application hosts it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SelectionMenuFragmentTest {

    @Test
    fun showsTheMenuWithTheSelectedItemChecked() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the created activity before setup() runs its lifecycle, so the
        // sheet's views inflate under it.
        controller.get().setTheme(us.calrivo.coreui.R.style.Theme_Starcloudia)
        val activity = controller.setup().get()
        val menu = SelectionMenuConfig(
            title = "Sort by",
            items = listOf(SelectionMenuItem("Newest"), SelectionMenuItem("Popular")),
            selectedItem = SelectionMenuItem("Popular"),
        )
        // The sheet reads its menu from the "config" argument.
        val sheet = SelectionMenuFragment().apply { arguments = bundleOf("config" to menu) }
        sheet.show(activity.supportFragmentManager, "menu")
        // show() commits asynchronously, so the main looper is idled before the view is read.
        shadowOf(Looper.getMainLooper()).idle()

        val root = sheet.requireView()
        assertEquals("Sort by", root.findViewById<TextView>(R.id.selection_menu_title).text.toString())
        val rows = root.findViewById<LinearLayout>(R.id.selection_menu_items)
        // Every child of the items layout is cast to CheckedTextView; any other child throws.
        val shown = (0 until rows.childCount).map { rows.getChildAt(it) as CheckedTextView }
        assertEquals(listOf("Newest", "Popular"), shown.map { it.text.toString() })
        // The checked states follow the item order: only "Popular", the selected item, is checked.
        assertEquals(listOf(false, true), shown.map { it.isChecked })
    }
}
