// Stand-in for the editor SDK's AbstractItem (ly.img.android.pesdk.ui.panels.item), which the tree
// does not hold: an entry of the editor's item lists, with a title (string resource or text), a
// thumbnail and the list item layout it is shown with.
package ly.img.android.pesdk.ui.panels.item

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.adapter.DataSourceInterface
import ly.img.android.pesdk.utils.AppContext
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder

abstract class AbstractItem : Parcelable, DataSourceInterface {
    /** Title string resource, 0 when the item has a text title or none. */
    @JvmField var titleRes: Int = 0
    @JvmField var titleText: String? = null
    @JvmField var identifier: String? = null
    /** Not parcelled: a restored item has no thumbnail until one is set. */
    var thumbnailSource: ImageSource? = null

    constructor()

    constructor(titleRes: Int) {
        this.titleRes = titleRes
    }

    constructor(titleRes: Int, thumbnail: ImageSource?) : this(titleRes) {
        thumbnailSource = thumbnail
    }

    constructor(identifier: String?, thumbnail: ImageSource?) {
        this.identifier = identifier
        thumbnailSource = thumbnail
    }

    constructor(parcel: Parcel) {
        titleRes = parcel.readInt()
        titleText = parcel.readString()
        identifier = parcel.readString()
    }

    /** Layout resource of the list item view. */
    abstract val layout: Int

    /** The view holder class the list adapter creates for this item. */
    open val viewHolderClass: Class<*>
        get() = DefaultViewHolder::class.java

    /** Whether a click leaves the item selected in its list. */
    override fun isSelectable(): Boolean = true

    /** Whether the thumbnail is a fixed drawable rather than an image made for the item. */
    open fun hasStaticThumbnail(): Boolean = (thumbnailSource?.resourceId ?: 0) != 0

    /** The thumbnail drawn at its own size. */
    open val thumbnailBitmap: Bitmap?
        get() = getThumbnailBitmap(0)

    /**
     * The thumbnail's drawable resource drawn as a square of pixelSize pixels, or at the
     * drawable's own size when pixelSize is 0; null without a drawable thumbnail.
     */
    open fun getThumbnailBitmap(pixelSize: Int): Bitmap? {
        val resourceId = thumbnailSource?.resourceId ?: 0
        if (resourceId == 0) return null
        val drawable = ResourcesCompat.getDrawable(AppContext.resources, resourceId, null) ?: return null
        val width = if (pixelSize > 0) pixelSize else drawable.intrinsicWidth
        val height = if (pixelSize > 0) pixelSize else drawable.intrinsicHeight
        return if (width > 0 && height > 0) drawable.toBitmap(width, height) else null
    }

    /** The title text, or the title resource's text, or null without either. */
    fun getTitle(context: Context): String? =
        titleText ?: titleRes.takeIf { it != 0 }?.let { context.getString(it) }

    /** Called after the list item view is bound; the title becomes its content description. */
    open fun onBind(view: View) {
        view.contentDescription = getTitle(view.context)
    }

    /** Items hold no file descriptors. */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleRes)
        dest.writeString(titleText)
        dest.writeString(identifier)
    }
}
