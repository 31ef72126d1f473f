/*
 * Clicking a chip dispatches BannerEvent.OnSortClick to the fragment's view model, with the chip's
 * text read at click time.
 */
package app.discover.ui

import android.view.View
import com.google.android.material.chip.Chip
import banner2.BannerEvent
import us.calrivo.app.discover.view.DiscoverFragment

class ChipClickListener(
    private val fragment: DiscoverFragment,
    private val chip: Chip
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.dispatch(
            BannerEvent.OnSortClick(chip.text.toString())
        )
    }
}
