/*
 * Option item whose thumbnail is built on demand by ColorFillSource from two texture drawables and
 * the current color. The color survives a Parcel round trip as one int written after the
 * OptionItem fields.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.utils.ColorFillSource

class ObviLixColorOptionItem : OptionItem {

    var color: Int

    final override val thumbnailBitmap: Bitmap
        get() = getThumbnailBitmap(1)

    /**
     * pixelSize is ignored; each call fills the bitmap with whatever color holds at that moment,
     * so reassigning color changes later thumbnails.
     */
    override fun getThumbnailBitmap(pixelSize: Int): Bitmap = colorFillSource.getFilledBitmap(color)

    /**
     * Reports the thumbnail as not static, since it depends on the mutable color.
     */
    override fun hasStaticThumbnail(): Boolean = false

    val colorFillSource = ColorFillSource(
            ImageSource.create(R.drawable.imgly_texture_design_texture_thumb_clear),
            ImageSource.create(R.drawable.imgly_texture_design_texture_thumb_fill)
    )

    @Suppress("DEPRECATION")
    constructor(color: Int) : super(6, R.string.pesdk_imgly_color_section_title_toggle_button) {
        this.color = color
    }

    final override fun writeToParcel(pc: Parcel, type: Int) {
        super.writeToParcel(pc, type)
        pc.writeInt(color)
    }

    /**
     * Reads color last, matching the order used in writeToParcel.
     */
    constructor(pc: Parcel) : super(pc) {
        color = pc.readInt()
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixColorOptionItem> = object : Parcelable.Creator<ObviLixColorOptionItem> {
            override fun createFromParcel(source: Parcel): ObviLixColorOptionItem {
                return ObviLixColorOptionItem(source)
            }

            override fun newArray(size: Int): Array<ObviLixColorOptionItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
