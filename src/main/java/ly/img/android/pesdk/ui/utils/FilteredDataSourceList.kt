/*
 * Presents a filtered view of another DataSourceArrayList for any element type, holding only the
 * source items that the filter accepts, or all of them when filter is null. The items keep their
 * source order. setSourceList moves the listener registration, after which source events drive
 * single-item inserts and removals. insertInOrder keeps the order by anchoring each new item after
 * the closest earlier source item already present. refilter and removeMissing rebuild the list
 * from the whole source.
 */
package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.utils.DataSourceArrayList

class FilteredDataSourceList<T> : DataSourceArrayList<T>(), DataSourceArrayList.ListChangeListener {
    @JvmField
    var sourceList: DataSourceArrayList<T> = DataSourceArrayList()
    @JvmField
    var filter: ListItemFilter<T>? = null

    /**
     * For example, with source [p,q,r] and this list [r], inserting q (source index 1) checks p,
     * finds it absent, reaches index 0 and adds q first, giving [q,r].
     */
    fun insertInOrder(sourceIndex: Int) {
        val item = sourceList[sourceIndex]

        for (i in sourceIndex - 1 downTo 0) {
            val earlierItem = sourceList[i]
            val shownIndex = indexOf(earlierItem)
            if (shownIndex > -1) {
                add(shownIndex + 1, item)
                return
            }
        }
        add(0, item)
    }

    /**
     * Walks the source from the start, inserting accepted items that are missing and removing
     * rejected ones, then drops leftovers that the source no longer contains.
     */
    fun refilter() {
        val poolSize = sourceList.size
        for (i in 0 until poolSize) {
            val item = sourceList[i]
            val contains = contains(item)
            val shouldHave = filter == null || filter!!.accept(item)

            if (shouldHave && !contains) {
                insertInOrder(i)
            } else if ( !shouldHave && contains) {
                remove(item)
            }
        }
        removeMissing()
    }

    /**
     * The bound is fixed at the starting size, and i is decremented after each removal to recheck
     * the shifted slot. Reads past the shrunken end throw and are ignored.
     */
    fun removeMissing() {
        val size = size
        var i = 0
        while (i < size) {
            try {
                val item = get(i)
                if (!sourceList.contains(item)) {
                    removeAt(i)
                    i--
                }
            } catch (ignore: Exception) {
                // IndexOutOfBoundsException
            }
            i++
        }
    }

    /**
     * Unregisters from the old source before registering with the new one. Passing the same
     * instance does nothing, so the listener is never added twice. Assigning the sourceList field
     * directly skips this registration.
     */
    fun setSourceList(newSourceList: DataSourceArrayList<T>) {
        if (sourceList !== newSourceList) {
            sourceList.removeListener(this)
            sourceList = newSourceList
            newSourceList.addListener(this)
        }
    }

    /**
     * LISTENER
     * ------------------------------------------------------------------------------------------
     */
    override fun listItemAdded(data: List<*>, index: Int) {
        // Depends on the source already holding the new item at index.
        val item = sourceList[index]
        val shouldHave = filter == null || filter!!.accept(item)

        if (!shouldHave) {
            remove(item)
        } else {
            insertInOrder(index)
        }
    }

    /**
     * Called while the source still contains the item, so it can be read and removed here.
     */
    override fun beforeListItemRemoved(data: List<*>, index: Int) {
        val item = sourceList[index]
        remove(item)
    }

    override fun listItemChanged(data: List<*>, index: Int) {
        // Entries missing from the source are purged first, then the item at index is shown or
        // hidden to match the filter.
        removeMissing()
        val item = sourceList[index]
        val contains = contains(item)
        val shouldHave = filter == null || filter!!.accept(item)

        if (shouldHave && !contains) {
            insertInOrder(index)
        } else if (!shouldHave && contains) {
            remove(item)
        }
    }

    /**
     * A full refilter rebuilds the list from the source.
     */
    override fun listInvalid(data: List<*>) {
        refilter()
    }

    override fun listItemsAdded(data: List<*>, positionStart: Int, itemCount: Int) {
        (positionStart until positionStart + itemCount).forEach { listItemAdded(data, it) }
    }

    override fun beforeListItemsRemoved(data: List<*>, positionStart: Int, itemCount: Int) {
        // Visits every index from positionStart through positionStart + itemCount - 1 inclusive.
        var i = positionStart
        while (i <= positionStart + itemCount - 1) {
            beforeListItemRemoved(data, i)
            if (i == positionStart + itemCount - 1) break
            i++
        }
    }

    /**
     * Nothing is left to do here, because the before-removal callbacks already removed these
     * items.
     */
    override fun listItemRemoved(data: List<*>, index: Int) {}

    override fun listItemsRemoved(data: List<*>, positionStart: Int, itemCount: Int) {}

    /**
     * Unlike IdItemFilter, this is a plain interface and accept receives the element type T.
     */
    interface ListItemFilter<T> {
        fun accept(item: T): Boolean
    }
}
