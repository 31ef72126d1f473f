/*
 * Checks the filter list that StickerCatalog.createFilterList builds: a FilterItem with the "none"
 * id at index 0, then one FolderItem per filter group in a fixed order. Each folder's item count
 * is compared, so groups that share or overwrite each other's list would show up as wrong sizes.
 * It runs under Robolectric at SDK 35.
 */
package app.sticker.catalog

import ly.img.android.pesdk.ui.panels.item.FilterItem
import ly.img.android.pesdk.ui.panels.item.FolderItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StickerCatalogTest {

    @Test
    fun filterListPutsNoneFirstAndKeepsEveryGroupInItsOwnFolder() {
        val list = StickerCatalog.createFilterList()

        assertEquals("imgly_filter_none", (list[0] as FilterItem).id)
        // Every entry after the first is cast to FolderItem, so any other item type there fails
        // the test with a ClassCastException.
        val folders = list.drop(1).map { it as FolderItem }
        assertEquals(
            listOf(
                "imgly_filter_category_duotone", "imgly_filter_category_bw", "imgly_filter_category_vintage",
                "imgly_filter_category_smooth", "imgly_filter_category_cold", "imgly_filter_category_warm",
                "imgly_filter_category_legacy"
            ),
            folders.map { it.id }
        )
        // One sub list is refilled for every group; each folder must still hold its own filters.
        assertEquals(listOf(8, 7, 5, 6, 6, 5, 32), folders.map { it.itemList.size })
        // The duotone folder starts with a duotone filter, so it holds its own items and not the
        // list of a later group.
        assertEquals("imgly_duotone_desert", folders[0].itemList[0].id)
    }
}
