// Stand-in for the editor SDK's OverlayViewHolder (ly.img.android.pesdk.ui.viewholder), which the tree
// does not hold: shows an overlay item's title and resource thumbnail, as [DefaultViewHolder] does.
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import androidx.annotation.Keep

@Keep
class OverlayViewHolder @Keep constructor(view: View) : DefaultViewHolder(view) {
    companion object {
        /** When set, the "no overlay" item uses the layout that shows the preview image. */
        @JvmField
        var SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM = false
    }
}
