// Stand-in for the editor SDK's SpaceFillViewHolder (absent from the first commit), written from its callers in this tree.
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.ui.adapter.DataSourceAdapter
import ly.img.android.pesdk.ui.panels.item.SpaceItem

/**
 * Holder of the blank spacer entries of the editor's option bars: the view takes the item's pixel
 * width, so a SpaceFillItem takes the share of free width its list gave it.
 */
@Keep
class SpaceFillViewHolder @Keep constructor(view: View) : DataSourceAdapter.ViewHolder<SpaceItem, Unit>(view) {
    override fun bindData(data: SpaceItem) {
        val params = itemView.layoutParams ?: return
        params.width = data.pixelSize
        itemView.layoutParams = params
    }
}
