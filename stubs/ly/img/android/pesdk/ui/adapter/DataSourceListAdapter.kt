// Stand-in for the editor SDK's DataSourceListAdapter (ly.img.android.pesdk.ui.adapter), which the
// tree does not hold: a RecyclerView adapter over editor list items; each item names its layout and
// its view holder class, which is created through its (View) constructor.
package ly.img.android.pesdk.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.ui.panels.item.AbstractItem
import ly.img.android.pesdk.ui.panels.item.FolderItem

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
        adapterItems = null
        showItems(data)
    }

    private fun showItems(data: List<AbstractItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /** The list given through [dataSource] with its folders; null while the items came through [setData]. */
    var adapterItems: AdapterItems? = null
        private set

    /**
     * The items to show at top level; a [FolderItem] among them opens on a click, its items then
     * follow it in the list (one folder open at a time).
     */
    var dataSource: List<AbstractItem>?
        @JvmName("getFolderDataSource")
        get() = adapterItems?.source
        // JVM name apart from setDataSource(data) below.
        @JvmName("setFolderDataSource")
        set(value) {
            val folders = value?.let { AdapterItems(it) { shown -> showItems(shown) } }
            showItems(folders?.items ?: emptyList())
            adapterItems = folders
        }

    /** Position of the selected item in the shown list; -1 for none. */
    val selectedPosition: Int
        get() = selection?.let { items.indexOf(it) } ?: -1

    /** [selection] under the name the filter panel uses. */
    var selectedItem: AbstractItem?
        get() = selection
        set(value) = setSelection(value)

    fun selectItem(item: AbstractItem?) = setSelection(item)

    /** Selects the item shown at [position]; a position out of range clears the selection. */
    fun selectItem(position: Int) = setSelection(items.getOrNull(position))

    /** Clears the selection when it is the item shown at [position]. */
    fun deselectItem(position: Int) {
        if (selection != null && selection === items.getOrNull(position)) setSelection(null)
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
        (holder as DataSourceViewHolder<AbstractItem, Any?>).bindData(item)
        holder.setSelectedState(item === selection)
        item.onBind(holder.itemView)
        holder.loadAsyncData(item)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onItemClicked(position: Int) {
        val folders = adapterItems
        if (folders != null && position in items.indices) {
            val item = items[position]
            if (item is FolderItem) {
                // A folder opens (or closes, when open) in place instead of being reported.
                if (folders.isOpen(item)) folders.closeFolder() else folders.openFolder(item)
                return
            }
        }
        if (position in items.indices) {
            (itemClickListener as DataSourceAdapter.OnItemClickListener<AbstractItem>?)?.onItemClick(items[position])
        }
    }

    private fun onItemSelected(position: Int) {
        if (position in items.indices) setSelection(items[position])
    }

    companion object {
        /** Background thread of the view holders' [DataSourceViewHolder.createAsyncData]. */
        private val ASYNC_LOADER = java.util.concurrent.Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "list-item-loader").apply { isDaemon = true }
        }
    }

    /**
     * Top-level items of [source] with at most one folder open; [items] is the shown list, where
     * the open folder's items follow the folder. [show] receives the list after each change.
     */
    class AdapterItems(val source: List<AbstractItem>, private val show: (List<AbstractItem>) -> Unit) {
        private var openedFolder: FolderItem? = null

        var items: List<AbstractItem> = flatten()
            private set

        private fun flatten(): List<AbstractItem> = ArrayList<AbstractItem>().also { list ->
            for (item in source) {
                list.add(item)
                if (item === openedFolder) list.addAll(item.subItems)
            }
        }

        fun getItem(index: Int): AbstractItem = items[index]

        fun indexOfItem(item: AbstractItem?): Int = items.indexOf(item)

        fun isOpen(folder: FolderItem): Boolean = openedFolder === folder

        fun openFolder(folder: FolderItem) {
            openedFolder = folder
            items = flatten()
            show(items)
        }

        fun closeFolder() {
            openedFolder = null
            items = flatten()
            show(items)
        }
    }

    /** Holder of one list item view; D is the item type, C data the holder loads for it. */
    abstract class DataSourceViewHolder<D, C>(view: View) : RecyclerView.ViewHolder(view) {
        internal var adapter: DataSourceListAdapter? = null

        abstract fun bindData(data: D)

        /**
         * Data for [data] that is slow to get (read from files, for example); runs on a background
         * thread, and a non-null result is bound with [bindData] (data, result) on the main thread.
         */
        open fun createAsyncData(data: D): C? = null

        /** Binds the result of [createAsyncData] for [data]. */
        open fun bindData(data: D, asyncData: C) {}

        /** The item whose data is loading; a result for an item bound since then is dropped. */
        @Volatile
        private var loadingItem: D? = null

        internal fun loadAsyncData(data: D) {
            loadingItem = data
            ASYNC_LOADER.execute {
                val result = createAsyncData(data) ?: return@execute
                itemView.post {
                    if (loadingItem === data) bindData(data, result)
                }
            }
        }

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
