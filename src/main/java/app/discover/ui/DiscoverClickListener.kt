package app.discover.ui

import android.view.View
import banner2.BannerEvent
import ly.img.android.pesdk.ui.widgets.i_2
import us.calrivo.app.discover.view.DiscoverFragment

class DiscoverClickListener(
    val kind: Int,
    private val target: Any
) : View.OnClickListener {

    /**
     * kind selects how target is cast. A mismatched target throws ClassCastException.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as DiscoverFragment).viewModel.dispatch(BannerEvent.Empty)
            else -> {
                val popup = target as i_2
                popup.a?.let { holder ->
                    @Suppress("UNCHECKED_CAST")
                    val callback = holder.callback as (Boolean) -> Unit
                    // The callback is told false before the view is detached.
                    callback(false)
                }
                popup.c?.let { parent ->
                    parent.removeView(popup)
                    // Clearing c makes a repeated click skip the removal.
                    popup.c = null
                }
            }
        }
    }

}
