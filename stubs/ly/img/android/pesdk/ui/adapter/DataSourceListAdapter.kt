// Stand-in for the editor SDK's DataSourceListAdapter (ly.img.android.pesdk.ui.adapter), which the
// tree does not hold: a RecyclerView adapter over editor list items; each item names its layout and
// its view holder class, which is created through its (View) constructor.
package ly.img.android.pesdk.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.ui.panels.item.AbstractItem

open class DataSourceListAdapter : RecyclerView.Adapter<DataSourceListAdapter.DataSourceViewHolder<*, *>>() {

    private val items = ArrayList<AbstractItem>()
    /** One item per view type: the first item seen with that layout and view holder class. */
    private val viewTypes = ArrayList<AbstractItem>()
    /** Told of clicked items; a field, so Java panels assign it as `adapter.itemClickListener = this`. */
    @JvmField
    var itemClickListener: DataSourceAdapter.OnItemClickListener<*>? = null

    /** The selected item, only ever a selectable one. */
    var selection: AbstractItem? = null
        private set

    fun setData(data: List<AbstractItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun <T> setOnItemClickListener(listener: DataSourceAdapter.OnItemClickListener<T>?) {
        itemClickListener = listener
    }

    fun setSelection(item: AbstractItem?) {
        val old = selection
        selection = item?.takeIf { it.isSelectable() }
        if (old != selection) {
            old?.let { notifyItemChanged(items.indexOf(it)) }
            selection?.let { notifyItemChanged(items.indexOf(it)) }
        }
    }

    /** Redraws the view of [item] after its state changed; an item not in the list is ignored. */
    fun updateItem(item: AbstractItem) {
        val position = items.indexOf(item)
        if (position >= 0) notifyItemChanged(position)
    }

    /** [updateItem] under the names other panels call it by. */
    fun invalidateItem(item: AbstractItem) = updateItem(item)

    fun refreshItem(item: AbstractItem) = updateItem(item)

    /** [setData] under the names other panels call it by. */
    fun setDataSource(data: List<AbstractItem>) = setData(data)

    /** A null list empties the adapter. */
    fun setList(data: List<AbstractItem>?) = setData(data ?: emptyList())

    fun setItems(data: List<AbstractItem>?) = setData(data ?: emptyList())

    /** [itemClickListener] under the name the Kotlin panels assign. */
    var onItemClickListener: DataSourceAdapter.OnItemClickListener<*>?
        @JvmName("getOnItemClickListenerValue")
        get() = itemClickListener
        // JVM name apart from the generic setOnItemClickListener(listener) above.
        @JvmName("setOnItemClickListenerValue")
        set(value) {
            itemClickListener = value
        }

    /** [itemClickListener] under the name the composition trim panel assigns. */
    var optionClickListener: DataSourceAdapter.OnItemClickListener<*>?
        get() = itemClickListener
        set(value) {
            itemClickListener = value
        }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val type = viewTypes.indexOfFirst { it.layout == item.layout && it.viewHolderClass == item.viewHolderClass }
        if (type >= 0) return type
        viewTypes.add(item)
        return viewTypes.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataSourceViewHolder<*, *> {
        val prototype = viewTypes[viewType]
        val view = LayoutInflater.from(parent.context).inflate(prototype.layout, parent, false)
        return (prototype.viewHolderClass.getConstructor(View::class.java).newInstance(view) as DataSourceViewHolder<*, *>)
            .also { it.adapter = this }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: DataSourceViewHolder<*, *>, position: Int) {
        val item = items[position]
        holder.adapter = this
        (holder as DataSourceViewHolder<AbstractItem, *>).bindData(item)
        holder.setSelectedState(item === selection)
        item.onBind(holder.itemView)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onItemClicked(position: Int) {
        if (position in items.indices) {
            (itemClickListener as DataSourceAdapter.OnItemClickListener<AbstractItem>?)?.onItemClick(items[position])
        }
    }

    private fun onItemSelected(position: Int) {
        if (position in items.indices) setSelection(items[position])
    }

    /** Holder of one list item view; D is the item type, C data the holder loads for it. */
    abstract class DataSourceViewHolder<D, C>(view: View) : RecyclerView.ViewHolder(view) {
        internal var adapter: DataSourceListAdapter? = null

        abstract fun bindData(data: D)

        open fun setSelectedState(selected: Boolean) {
            itemView.isSelected = selected
        }

        /** Reports a click on the bound item to the adapter's click listener. */
        fun dispatchOnItemClick() {
            adapter?.onItemClicked(bindingAdapterPosition)
        }

        /** Makes the bound item the adapter's selection, when it is selectable. */
        fun dispatchSelection() {
            adapter?.onItemSelected(bindingAdapterPosition)
        }
    }
}
