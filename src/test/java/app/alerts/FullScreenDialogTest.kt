/*
 * Shows an empty FullScreenDialog subclass in a Robolectric FragmentActivity. It then checks the
 * dialog's style resource and that the window's layout params are MATCH_PARENT in both directions.
 */
package app.alerts

import android.os.Looper
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import us.calrivo.R

/**
 * A full-screen dialog opens in the FullScreenDialog style and its window fills the screen.
 */
@RunWith(RobolectricTestRunner::class)
class FullScreenDialogTest {

    class Screen : FullScreenDialog()

    @Test
    fun opensInFullScreenStyleAcrossTheScreen() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        /**
         * The theme is set before setup() creates the activity, so the activity starts in it.
         */
        controller.get().setTheme(us.calrivo.coreui.R.style.Theme_Starcloudia)
        val activity = controller.setup().get()
        val dialog = Screen()
        dialog.show(activity.supportFragmentManager, "full")
        /**
         * show() commits its fragment transaction later. Idling the main looper runs it, so the
         * dialog and its window exist before the checks.
         */
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.style.FullScreenDialog, dialog.theme)
        val attributes = dialog.dialog!!.window!!.attributes
        assertEquals(MATCH_PARENT, attributes.width)
        assertEquals(MATCH_PARENT, attributes.height)
    }
}
