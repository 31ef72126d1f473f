// Stand-in for the editor SDK's AbstractIdItem (ly.img.android.pesdk.ui.panels.item), which the
// tree does not hold: a list item that carries a string id (tool, asset or category id).
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource

abstract class AbstractIdItem : AbstractItem {
    val id: String

    constructor(id: String, titleRes: Int, thumbnail: ImageSource?) : super(titleRes, thumbnail) {
        this.id = id
        identifier = id
    }

    constructor(id: String, title: String?, thumbnail: ImageSource?) : super(id, thumbnail) {
        this.id = id
        titleText = title
    }

    constructor(parcel: Parcel) : super(parcel) {
        id = parcel.readString() ?: identifier.orEmpty()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(id)
    }
}
