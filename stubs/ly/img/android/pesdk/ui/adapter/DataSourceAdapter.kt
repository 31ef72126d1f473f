// Stand-in for the editor SDK's DataSourceAdapter (ly.img.android.pesdk.ui.adapter), which the tree
// does not hold: the list adapter of [DataSourceListAdapter] under the name the Kotlin panels use,
// with its click listener and view holder types.
package ly.img.android.pesdk.ui.adapter

import android.view.View

open class DataSourceAdapter : DataSourceListAdapter() {

    fun interface OnItemClickListener<T> {
        fun onItemClick(data: T)
    }

    abstract class ViewHolder<D, C>(view: View) : DataSourceListAdapter.DataSourceViewHolder<D, C>(view)

    /** [ViewHolder] under the name the Kotlin view holders extend. */
    abstract class ItemHolder<D, C>(view: View) : ViewHolder<D, C>(view)
}
