/*
 * Mirrors sourceList but keeps only the items the filter accepts, or every item when filter is
 * null, in source order, and inherits id lookup. Source changes arrive through the
 * ListChangeListener callbacks, which insert or remove single items. insertInOrder places an item
 * right after the nearest earlier source item already shown. refilter reconciles the whole list
 * against the source. Nothing in this class registers it as a listener of sourceList.
 */
package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

class FilteredDataSourceIdItemList<T : AbstractIdItem> : DataSourceIdItemList<T>(),
        DataSourceArrayList.ListChangeListener {

    @JvmField
    var sourceList: DataSourceArrayList<T> = DataSourceArrayList()
    @JvmField
    var filter: IdItemFilter<T>? = null

    /**
     * For example, with source [a,b,c,d] and shown [a,c], inserting d (source index 3) finds c at
     * shown index 1 and adds at 2. Inserting b finds a at 0 and adds at 1. If no earlier source
     * item is shown, the item goes first.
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
     * Source items are visited in order, so every earlier item is already placed before a later
     * one is inserted after it. removeMissing then drops shown items the source no longer has.
     */
    fun refilter() {
        val poolSize = sourceList.size
        for (i in 0 until poolSize) {
            val item = sourceList[i]
            val contains = contains(item)
            val shouldHave = filter == null || filter!!.accept(item)

            if (shouldHave && !contains) {
                insertInOrder(i)
            } else if (!shouldHave && contains) {
                remove(item)
            }
        }
        removeMissing()
    }

    /**
     * The size is read once. After a removal, i is stepped back so the item that shifted into slot
     * i is checked too. Because the bound does not shrink, the last reads run past the end and
     * throw, and the catch swallows that.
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
     * LISTENER
     * ------------------------------------------------------------------------------------------
     */
    override fun listItemAdded(data: List<*>, index: Int) {
        // The item is read from sourceList at index, so the source must already contain it when
        // this is called.
        val item = sourceList[index]
        val shouldHave = filter == null || filter!!.accept(item)

        if (!shouldHave) {
            remove(item)
        } else {
            insertInOrder(index)
        }
    }

    /**
     * Runs before the source removes the item, so sourceList[index] still yields the item that is
     * leaving.
     */
    override fun beforeListItemRemoved(data: List<*>, index: Int) {
        val item = sourceList[index]
        remove(item)
    }

    override fun listItemChanged(data: List<*>, index: Int) {
        // Shown items the source no longer holds are dropped first, such as a value that was
        // replaced at this index. The new item is then added or removed according to the filter.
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
     * The whole list is reconciled, because single indexes can no longer be trusted.
     */
    override fun listInvalid(data: List<*>) {
        refilter()
    }

    override fun listItemsAdded(data: List<*>, positionStart: Int, itemCount: Int) {
        (positionStart until positionStart + itemCount).forEach { listItemAdded(data, it) }
    }

    override fun beforeListItemsRemoved(data: List<*>, positionStart: Int, itemCount: Int) {
        // Visits every index from positionStart through positionStart + itemCount - 1 inclusive,
        // reading each item from sourceList before the source removes it.
        var i = positionStart
        while (i <= positionStart + itemCount - 1) {
            beforeListItemRemoved(data, i)
            if (i == positionStart + itemCount - 1) break
            i++
        }
    }

    /**
     * Removal is handled in the before-removal callbacks while the items are still readable, so
     * the after-removal callbacks do nothing.
     */
    override fun listItemRemoved(data: List<*>, index: Int) {}

    override fun listItemsRemoved(data: List<*>, positionStart: Int, itemCount: Int) {}

    /**
     * Because this is a fun interface, a filter can be given as a Kotlin lambda. accept takes any
     * nullable AbstractIdItem, not just T.
     */
    fun interface IdItemFilter<T> {
        fun accept(item: AbstractIdItem?): Boolean
    }
}
