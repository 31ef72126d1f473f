// Stand-in for the editor SDK's DefaultViewHolder (ly.img.android.pesdk.ui.viewholder), which the
// tree does not hold: shows an item's title and resource thumbnail; a click reports and selects it.
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.AbstractItem

@Keep
open class DefaultViewHolder @Keep constructor(view: View) :
    DataSourceListAdapter.DataSourceViewHolder<AbstractItem, Unit>(view), View.OnClickListener {

    private val labelView: TextView? = view.findViewById(R.id.label)
    private val imageView: ImageView? = view.findViewById(R.id.image)

    init {
        view.setOnClickListener(this)
    }

    override fun bindData(data: AbstractItem) {
        labelView?.text = data.getTitle(itemView.context)
        val resourceId = data.thumbnailSource?.resourceId ?: 0
        if (resourceId != 0) imageView?.setImageResource(resourceId) else imageView?.setImageDrawable(null)
    }

    override fun onClick(view: View) {
        dispatchOnItemClick()
        dispatchSelection()
    }
}
