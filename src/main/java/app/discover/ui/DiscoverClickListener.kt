package app.discover.ui

import android.view.View
import banner2.BannerEvent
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
            // Other kinds (dismissing the editor's TitleContentView, ly.img.android.pesdk.ui.widgets)
            // are built nowhere; that branch was dropped.
            else -> throw IllegalArgumentException("Unknown click kind $kind")
        }
    }

}
