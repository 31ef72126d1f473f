// Stand-in for the editor SDK's ImageStickerAsset, written from its callers in this tree.
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * A sticker made from one image. [optionMode] tells the sticker tools whether the sticker can be
 * coloured; a sticker with variants (see [MultiImageStickerAsset]) reports their count.
 */
open class ImageStickerAsset : AbstractAsset {

    /** What the sticker tools offer for a placed sticker. */
    enum class OPTION_MODE {
        /** The sticker is shown as it is drawn. */
        NO_OPTIONS,

        /** The sticker's pixels can be tinted with a chosen colour. */
        COLORIZED_STICKER
    }

    val imageSource: ImageSource
    val optionMode: OPTION_MODE

    @JvmOverloads
    constructor(id: String, imageSource: ImageSource, optionMode: OPTION_MODE = OPTION_MODE.NO_OPTIONS) : super(id) {
        this.imageSource = imageSource
        this.optionMode = optionMode
    }

    /** A sticker drawn from a drawable resource of the app. */
    constructor(id: String, @DrawableRes drawableRes: Int, optionMode: OPTION_MODE) :
        this(id, ImageSource.create(drawableRes), optionMode)

    protected constructor(parcel: Parcel) : super(parcel) {
        imageSource = parcel.readParcelable(ImageSource::class.java.classLoader)!!
        optionMode = OPTION_MODE.values()[parcel.readInt()]
    }

    override val configType: Class<out AbstractAsset>
        get() = ImageStickerAsset::class.java

    /** A single image sticker has one variant, itself. */
    open fun getVariantCount(): Int = 1

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(imageSource, flags)
        dest.writeInt(optionMode.ordinal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageStickerAsset> = object : Parcelable.Creator<ImageStickerAsset> {
            override fun createFromParcel(source: Parcel) = ImageStickerAsset(source)
            override fun newArray(size: Int): Array<ImageStickerAsset?> = arrayOfNulls(size)
        }
    }
}
