/*
 * Tests lookup by id in DataSourceIdItemList, with and without looking inside folders, and checks
 * that FilteredDataSourceList follows its source list. The filtered list is compared to plain
 * lists, so both its contents and its order are checked after each change to the source.
 */
package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.FolderItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DataSourceIdItemListTest {

    @Test
    fun findsItemsByIdAndOnlyADeepSearchLooksIntoFolders() {
        // The first argument is the id that findById matches.
        val heart = ImageStickerItem("heart", "Heart", null)
        val star = ImageStickerItem("star", "Star", null)
        val folder = FolderItem("shapes", 0, null, listOf(star))
        val list = DataSourceIdItemList<AbstractIdItem>()
        list.add(heart)
        list.add(folder)

        // A shallow search sees only top-level items: the folder is found by its own id, but the
        // sticker inside it is not.
        assertSame(heart, list.findById("heart", false))
        assertSame(folder, list.findById("shapes", false))
        assertNull(list.findById("star", false))
        // A deep search also looks inside FolderItem contents.
        assertSame(star, list.findById("star", true))

        list.remove(heart)
        // Once removed, the item is not found even by a deep search.
        assertNull(list.findById("heart", true))
    }

    @Test
    fun filteredListKeepsSourceOrderAndFollowsSourceChanges() {
        val source = DataSourceArrayList(listOf("apple", "banana", "avocado"))
        val filtered = FilteredDataSourceList<String>()
        filtered.filter = object : FilteredDataSourceList.ListItemFilter<String> {
            // Keeps only strings that start with "a".
            override fun accept(item: String): Boolean = item.startsWith("a")
        }
        filtered.setSourceList(source)
        // The source is set first and refilter then builds the list from it in source order.
        filtered.refilter()
        assertEquals(listOf("apple", "avocado"), filtered)

        // Inserting at index 1 of the source shows up between "apple" and "avocado" without
        // another refilter.
        source.add(1, "apricot")
        assertEquals(listOf("apple", "apricot", "avocado"), filtered)

        // Removing from the source also removes the item from the filtered list.
        source.remove("apple")
        assertEquals(listOf("apricot", "avocado"), filtered)
    }
}
