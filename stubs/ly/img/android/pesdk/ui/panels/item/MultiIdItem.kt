// Stand-in for the editor SDK's MultiIdItem (absent from the first commit), written from its callers in this tree.
package ly.img.android.pesdk.ui.panels.item

/**
 * A list item that answers to more than one id; DataSourceIdItemList indexes it under each.
 */
interface MultiIdItem {
    fun getIds(): List<String>
}
