// Stand-in for the editor SDK's ColorViewHolder (absent from the first commit), written from its callers in this tree.
package ly.img.android.pesdk.ui.viewholder

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.ColorItem

/**
 * Shows a colour entry as a swatch of its colour with its name; a click reports and selects it.
 */
@Keep
class ColorViewHolder @Keep constructor(view: View) :
    DataSourceListAdapter.DataSourceViewHolder<ColorItem, Unit>(view), View.OnClickListener {

    private val swatchView: ImageView? = view.findViewById(R.id.image)
    private val labelView: TextView? = view.findViewById(R.id.label)

    init {
        view.setOnClickListener(this)
    }

    override fun bindData(data: ColorItem) {
        swatchView?.setImageDrawable(ColorDrawable(data.data.color))
        labelView?.text = data.getTitle(itemView.context)
    }

    override fun onClick(view: View) {
        dispatchOnItemClick()
        dispatchSelection()
    }
}
