// Stand-in for the editor SDK's OverlayAsset, written from its callers in this tree.
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.BlendMode

/**
 * An image laid over the whole picture with a blend mode ([defaultBlendMode] is the one the
 * overlay starts with). [EMPTY] stands for "no overlay" and has no image.
 */
class OverlayAsset : AbstractAsset {

    private val source: ImageSource?
    val defaultBlendMode: BlendMode

    constructor(id: String, @DrawableRes drawableRes: Int, defaultBlendMode: BlendMode) : super(id) {
        this.source = ImageSource.create(drawableRes)
        this.defaultBlendMode = defaultBlendMode
    }

    private constructor(id: String) : super(id) {
        this.source = null
        this.defaultBlendMode = BlendMode.NORMAL
    }

    private constructor(parcel: Parcel) : super(parcel) {
        source = parcel.readParcelable(ImageSource::class.java.classLoader)
        defaultBlendMode = BlendMode.values()[parcel.readInt()]
    }

    /** The overlay image; asking [EMPTY] for it is an error. */
    val overlaySource: ImageSource
        get() = source ?: throw IllegalStateException("Overlay $id has no image")

    fun hasOverlay(): Boolean = source != null

    override val configType: Class<out AbstractAsset>
        get() = OverlayAsset::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(source, flags)
        dest.writeInt(defaultBlendMode.ordinal)
    }

    companion object {
        /** No overlay. */
        @JvmField
        val EMPTY = OverlayAsset("imgly_overlay_none")

        @JvmField
        val CREATOR: Parcelable.Creator<OverlayAsset> = object : Parcelable.Creator<OverlayAsset> {
            override fun createFromParcel(source: Parcel) = OverlayAsset(source)
            override fun newArray(size: Int): Array<OverlayAsset?> = arrayOfNulls(size)
        }
    }
}
