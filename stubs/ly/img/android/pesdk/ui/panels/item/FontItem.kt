// Stand-in for the editor SDK's FontItem (absent from the first commit), written from its callers in this tree.
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

/**
 * A font entry of the text tool's font list: the font asset id and the name shown for it.
 */
class FontItem : AbstractIdItem {
    constructor(fontId: String, name: String, thumbnail: ImageSource?) : super(fontId, name, thumbnail)

    constructor(parcel: Parcel) : super(parcel)

    override val layout: Int
        get() = R.layout.imgly_list_item_font

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FontItem> = object : Parcelable.Creator<FontItem> {
            override fun createFromParcel(source: Parcel): FontItem = FontItem(source)
            override fun newArray(size: Int): Array<FontItem?> = arrayOfNulls(size)
        }
    }
}
