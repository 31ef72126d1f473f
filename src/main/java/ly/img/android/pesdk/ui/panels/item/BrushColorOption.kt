/*
 * Shows the current brush color as a brush option. Its thumbnail is generated from that color
 * rather than loaded from a fixed image. It uses option id 4, can never be selected, and writes
 * the color into parcels after the base fields.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.utils.ColorFillSource

class BrushColorOption : BrushOption {
    override fun isSelectable(): Boolean =
        false
    /**
     * Stays transparent until a caller sets it; each thumbnail request renders whatever value it
     * holds at that moment.
     */
    var color = Color.TRANSPARENT

    /**
     * Thumbnails are filled by ColorFillSource over these white and black background drawables.
     */
    private val colorFillSource = ColorFillSource(
        ImageSource.create(R.drawable.imgly_background_white),
        ImageSource.create(R.drawable.imgly_background_black))

    constructor() : super(4, R.string.pesdk_brush_colorTitle_button)

    override val thumbnailBitmap: Bitmap get() = getThumbnailBitmap(1)

    /**
     * The density argument is ignored.
     */
    override fun getThumbnailBitmap(density: Int): Bitmap = colorFillSource.getFilledBitmap(color)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(color)
    }

    constructor(p: Parcel) : super(p) {
        color = p.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrushColorOption> = object : Parcelable.Creator<BrushColorOption> {
            override fun createFromParcel(source: Parcel): BrushColorOption {
                return BrushColorOption(source)
            }

            override fun newArray(size: Int): Array<BrushColorOption?> = arrayOfNulls(size)
        }
    }
}
