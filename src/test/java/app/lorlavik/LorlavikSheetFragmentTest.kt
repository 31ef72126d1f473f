/*
 * Shows LorlavikSheetFragment in a Robolectric FragmentActivity and checks that its three text
 * views show the bundle's strings, then that dismiss removes it. Show and dismiss post their
 * fragment transactions to the main looper. Idling the looper after each one makes the change
 * happen before the assertions.
 */
package app.lorlavik

import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.calrivo.R

/**
 * The sheet opens on the app's theme and shows the label, title and description it was given.
 * It needs nothing of the app's start, so a plain Application hosts it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LorlavikSheetFragmentTest {

    @Test
    fun sheetShowsItsArgumentsAndCloses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup() creates the activity, so it is already in place when the
        // sheet inflates its views.
        controller.get().setTheme(us.calrivo.coreui.R.style.Theme_Starcloudia)
        val activity = controller.setup().get()
        val sheet = LorlavikSheetFragment().apply {
            // These keys must match the argument names the fragment reads; a wrong key would leave
            // its text view without the expected string.
            arguments = bundleOf(
                "dialogLabel" to "Error 42",
                "dialogTitle" to "Payment failed",
                "dialogDescription" to "Try another card",
            )
        }
        sheet.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()

        val view = sheet.requireView()
        assertEquals("Error 42", view.findViewById<TextView>(R.id.label).text.toString())
        assertEquals("Payment failed", view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Try another card", view.findViewById<TextView>(R.id.description).text.toString())
        // After show and an idle looper the fragment has a dialog, and it is visible.
        assertTrue(sheet.dialog!!.isShowing)

        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // isAdded turns false only once the idle looper has run the dismiss transaction.
        assertFalse(sheet.isAdded)
    }
}
