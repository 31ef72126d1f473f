/*
 * Keeps a list of id items together with a map from id to item, so an item can be found by id
 * without scanning the list. Each add, set, remove and clear override updates that map alongside
 * the list. For a MultiIdItem every id it reports is mapped, and the first item registered under
 * an id keeps it. findById reads the map first and, when asked, looks one level into FolderItem
 * entries. Parceling writes the list through the superclass and then each map entry with its
 * value's class, and the parcel constructor reads them back in that same order.
 */
package ly.img.android.pesdk.ui.utils

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.FolderItem
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.panels.item.MultiIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * An [AbstractIdItem] DataSourceArrayList with fast lookups by id.
 * If you use manipulate the list directly that will not automatically detect change of its id.
 * Rebuild the cache manually in that case by using [setItems]
 */
open class DataSourceIdItemList<TYPE : AbstractIdItem> : DataSourceArrayList<TYPE> {

    /**
     * Keys may be null when an item or its id is null. Values are normally filled only through
     * indexItem, or directly by the parcel constructor.
     */
    @JvmField
    val itemsById: HashMap<String?, TYPE?> = HashMap()

    constructor(c: List<TYPE>) : super(c)

    constructor(i: Int) : super(i)

    constructor() : super()

    /**
     * The map is cleared and rebuilt from the new contents, which resyncs it after items in the
     * list have changed their ids.
     */
    override fun setItems(newList: List<TYPE>) {
        super.setItems(newList)
        itemsById.clear()
        for (item in this) {
            indexItem(item)
        }
    }

    /**
     * An id that is already a key is left alone, so the earlier item wins: adding A and then B,
     * both with id "x", leaves "x" mapped to A.
     */
    fun indexItem(item: TYPE?) {
        if (item is MultiIdItem) {
            for (id in item.getIds()) {
                if (!itemsById.containsKey(id)) {
                    itemsById[id] = item
                }
            }
        } else {
            if (!itemsById.containsKey(item?.id)) {
                itemsById[item?.id] = item
            }
        }
    }

    /**
     * The element is indexed before it is inserted, so the map already holds its ids when the
     * superclass's add runs.
     */
    override fun add(index: Int, element: TYPE) {
        indexItem(element)
        super.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<TYPE>): Boolean {
        val changed = super.addAll(index, elements)
        // The elements are indexed in iteration order, so when two of them share an id the first
        // one keeps it.
        elements.forEach { indexItem(it) }
        return changed
    }

    override fun set(index: Int, element: TYPE): TYPE {
        val old = super.set(index, element)
        // The old item's primary id is unmapped, and so is each extra id of a MultiIdItem that
        // still points at the replaced item.
        itemsById.remove(old?.id)
        if (old is MultiIdItem) {
            for (id in old.getIds()) {
                if (itemsById[id] === old) itemsById.remove(id)
            }
        }
        // Once the old item's ids are gone, the new element's ids are added, unless another item
        // already holds them.
        indexItem(element)
        return old
    }

    /**
     * A null element throws at the `!!` before the list is touched. Only the primary id is
     * unmapped, not the extra ids of a MultiIdItem.
     */
    override fun remove(element: TYPE?): Boolean {
        itemsById.remove(element!!.id)
        return super.remove(element)
    }

    override fun removeAll(elements: Collection<TYPE>): Boolean {
        val changed = super.removeAll(elements)
        elements.forEach { if (it != null) itemsById.remove(it.id) }
        return changed
    }

    /**
     * The ids from fromIndex (inclusive) up to toIndex (exclusive) are read before the superclass
     * removes the range, because afterwards get(i) would return the items that shifted down into
     * those slots.
     */
    override fun removeRange(fromIndex: Int, toIndex: Int) {
        for (i in fromIndex until toIndex) {
            itemsById.remove(get(i)?.id)
        }
        super.removeRange(fromIndex, toIndex)
    }

    override fun add(element: TYPE?): Boolean {
        indexItem(element)
        return super.add(element)
    }

    override fun addAll(elements: Collection<TYPE>): Boolean {
        val changed = super.addAll(elements)
        elements.forEach { indexItem(it) }
        return changed
    }

    override fun clear() {
        itemsById.clear()
        super.clear()
    }

    /**
     * Null and AbstractIdItem values are passed to the superclass; anything else answers false.
     * indexOf and lastIndexOf below follow the same rule, returning -1 instead.
     */
    override operator fun contains(element: TYPE): Boolean {
        return if (element is AbstractIdItem?) super.contains(element) else false
    }

    override fun indexOf(element: TYPE): Int {
        return if (element is AbstractIdItem?) super.indexOf(element) else -1
    }

    override fun lastIndexOf(element: TYPE): Int {
        return if (element is AbstractIdItem?) super.lastIndexOf(element) else -1
    }

    /**
     * If the map has no entry and deep is true, the items are walked in order and each
     * FolderItem's itemList is asked with deep false. Only one folder level is searched, and the
     * first folder that holds the id supplies the result.
     */
    fun findById(id: String?, deep: Boolean): TYPE? {
        var byId: TYPE? = itemsById[id]
        if (byId == null && deep) {
            for (folderItem in this) {
                if (folderItem is FolderItem) {
                    @Suppress("UNCHECKED_CAST")
                    byId = folderItem.itemList.findById(id, false) as TYPE?
                    if (byId != null) {
                        break
                    }
                }
            }
        }
        return byId
    }

    /**
     * The FontItem is cast to TYPE and its position is looked up with the superclass indexOf.
     */
    fun indexOfFontItem(fontItem: FontItem?): Int {
        return super.indexOf(fontItem as TYPE)
    }

    /**
     * After the superclass reads the list, this reads a count and then, for each entry, an id, a
     * class and, only when the class is non-null, the value. Entries written with a null value are
     * therefore not restored. The map is filled directly, without indexItem.
     */
    constructor(parcel: Parcel) : super(parcel) {
        val size = parcel.readInt()
        for (i in 0 until size) {
            val id = parcel.readString()
            @Suppress("UNCHECKED_CAST")
            val itemClass = parcel.readSerializable() as Class<TYPE>?
            if (itemClass != null) {
                @Suppress("UNCHECKED_CAST")
                val item = parcel.readValue(itemClass.classLoader) as TYPE?
                itemsById[id] = item
            }
        }
    }

    /**
     * Mirrors the parcel constructor: the entry count, then for each entry its key and its value's
     * class followed by the value, or a null class when the value is null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        val set = itemsById
        dest.writeInt(set.size)
        for ((key, value) in set) {
            dest.writeString(key)
            if (value != null) {
                dest.writeSerializable(value::class.java)
                dest.writeValue(value)
            } else {
                dest.writeSerializable(null)
            }
        }
    }

    companion object {

        /**
         * Always builds a DataSourceIdItemList of AbstractIdItem, whatever element type was
         * written.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DataSourceIdItemList<*>> =
                object : Parcelable.Creator<DataSourceIdItemList<*>> {
                    override fun createFromParcel(source: Parcel): DataSourceIdItemList<*>? {
                        return DataSourceIdItemList<AbstractIdItem>(source)
                    }

                    override fun newArray(size: Int): Array<DataSourceIdItemList<*>?> {
                        return arrayOfNulls(size)
                    }
                }

        /**
         * Expects an int count followed by that many values. Each value goes through add, so the
         * map is built by indexItem. A count of 0 gives an empty list.
         */
        @JvmStatic
        fun <T : AbstractIdItem> readFromParcel(p: Parcel, cl: ClassLoader?): DataSourceIdItemList<T> {
            val size = p.readInt()
            // A negative count throws instead of returning a list.
            if (size < 0) {
                throw RuntimeException("Is required to be not null")
            } else {
                val list = DataSourceIdItemList<T>(size)

                for (i in 0 until size) {
                    @Suppress("Unchecked")
                    val value = p.readValue(cl) as T
                    list.add(value)
                }

                return list
            }
        }
    }

}
