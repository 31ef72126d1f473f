// Stand-in for the editor SDK's DataSourceInterface (ly.img.android.pesdk.ui.adapter), which the tree does not
// hold: the type of the entries the editor's lists show and hand to their click listeners.
package ly.img.android.pesdk.ui.adapter

/** An entry of a list shown by [DataSourceListAdapter]; the list items ([ly.img.android.pesdk.ui.panels.item.AbstractItem]) implement it. */
interface DataSourceInterface {
    /** Whether tapping the entry selects it (else the tap only triggers it). */
    fun isSelectable(): Boolean
}
