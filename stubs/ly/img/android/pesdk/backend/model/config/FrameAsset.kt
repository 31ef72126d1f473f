// Stand-in for the editor SDK's FrameAsset, written from its callers in this tree.
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset

/**
 * A frame around the picture, drawn from the edge images of [patch]; [defaultWidth] is the frame's
 * width relative to the shorter side of the picture (0.1f = a tenth); a frame with [hasFixedWidth]
 * keeps that width (the frame panel offers no width option for it). [cropAspect] is the crop aspect
 * the frame is made for; null for a frame that stretches to any aspect. [NONE] stands for "no frame".
 */
class FrameAsset : AbstractAsset {

    val patch: CustomPatchFrameAsset?
    val defaultWidth: Float
    val hasFixedWidth: Boolean
    val cropAspect: CropAspectAsset?

    constructor(
        id: String,
        patch: CustomPatchFrameAsset,
        defaultWidth: Float,
        hasFixedWidth: Boolean = false,
        cropAspect: CropAspectAsset? = null
    ) : super(id) {
        this.patch = patch
        this.defaultWidth = defaultWidth
        this.hasFixedWidth = hasFixedWidth
        this.cropAspect = cropAspect
    }

    private constructor(id: String) : super(id) {
        this.patch = null
        this.defaultWidth = 0f
        this.hasFixedWidth = false
        this.cropAspect = null
    }

    private constructor(parcel: Parcel) : super(parcel) {
        patch = parcel.readParcelable(CustomPatchFrameAsset::class.java.classLoader)
        defaultWidth = parcel.readFloat()
        hasFixedWidth = parcel.readByte() != 0.toByte()
        cropAspect = parcel.readParcelable(CropAspectAsset::class.java.classLoader)
    }

    /** True for a frame without images ([NONE]). */
    fun isEmpty(): Boolean = patch == null

    /** True for a frame made for no particular crop aspect. */
    fun fitsAllAspects(): Boolean = cropAspect == null

    /** True for a frame made for the free crop aspect. */
    fun hasFreeAspect(): Boolean = cropAspect?.isFree == true

    /** True if the frame suits [aspect]: it fits all aspects or is made for the same ratio. */
    fun fitsAspect(aspect: CropAspectAsset?): Boolean {
        val own = cropAspect ?: return true
        if (aspect == null) return false
        if (own.isFree || aspect.isFree) return own.isFree && aspect.isFree
        return own.aspect.compareTo(aspect.aspect) == 0
    }

    override val configType: Class<out AbstractAsset>
        get() = FrameAsset::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(patch, flags)
        dest.writeFloat(defaultWidth)
        dest.writeByte(if (hasFixedWidth) 1 else 0)
        dest.writeParcelable(cropAspect, flags)
    }

    companion object {
        /** No frame. */
        @JvmField
        val NONE = FrameAsset("imgly_frame_none")

        @JvmField
        val CREATOR: Parcelable.Creator<FrameAsset> = object : Parcelable.Creator<FrameAsset> {
            override fun createFromParcel(source: Parcel) = FrameAsset(source)
            override fun newArray(size: Int): Array<FrameAsset?> = arrayOfNulls(size)
        }
    }
}
