// Stand-in for the editor SDK's ToolItem (ly.img.android.pesdk.ui.panels.item), which the tree
// does not hold: a main menu entry that opens the tool panel registered for its id.
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

class ToolItem : AbstractIdItem {
    /** The tool id, read by the main menu panel when the item is clicked. */
    @JvmField val toolId: String

    constructor(toolId: String, titleRes: Int, thumbnail: ImageSource?) : super(toolId, titleRes, thumbnail) {
        this.toolId = toolId
    }

    constructor(parcel: Parcel) : super(parcel) {
        toolId = id
    }

    /** The tool id, under the name VideoEditorLauncher reads it by. */
    val a: String
        get() = toolId

    override val layout: Int
        get() = R.layout.imgly_list_item_tool

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToolItem> = object : Parcelable.Creator<ToolItem> {
            override fun createFromParcel(source: Parcel): ToolItem = ToolItem(source)
            override fun newArray(size: Int): Array<ToolItem?> = arrayOfNulls(size)
        }
    }
}
