// Stand-in for the editor SDK's FrameAsset, written from its callers in this tree.
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset

/**
 * A frame around the picture, drawn from the edge images of [patch]; [defaultWidth] is the frame's
 * width relative to the shorter side of the picture (0.1f = a tenth). [NONE] stands for "no frame".
 */
class FrameAsset : AbstractAsset {

    val patch: CustomPatchFrameAsset?
    val defaultWidth: Float

    constructor(id: String, patch: CustomPatchFrameAsset, defaultWidth: Float) : super(id) {
        this.patch = patch
        this.defaultWidth = defaultWidth
    }

    private constructor(id: String) : super(id) {
        this.patch = null
        this.defaultWidth = 0f
    }

    private constructor(parcel: Parcel) : super(parcel) {
        patch = parcel.readParcelable(CustomPatchFrameAsset::class.java.classLoader)
        defaultWidth = parcel.readFloat()
    }

    /** True for a frame without images ([NONE]). */
    fun isEmpty(): Boolean = patch == null

    override val configType: Class<out AbstractAsset>
        get() = FrameAsset::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(patch, flags)
        dest.writeFloat(defaultWidth)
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
