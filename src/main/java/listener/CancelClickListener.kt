package listener

import android.view.View
import androidx.fragment.app.Fragment
import us.calrivo.coreui.extension.popBackStack

/**
 * A screen's cancel press: leaves [fragment]'s screen.
 */
class CancelClickListener(private val fragment: Fragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.popBackStack()
    }
}
