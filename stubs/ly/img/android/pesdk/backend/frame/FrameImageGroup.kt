// Stand-in for the editor SDK's FrameImageGroup, written from its callers in this tree.
package ly.img.android.pesdk.backend.frame

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * The images of one frame edge: a middle image that fills the edge as [midTileMode] says, and
 * optionally two end caps (start, end) drawn at the corners.
 */
class FrameImageGroup(
    val startImage: ImageSource?,
    val midImage: ImageSource,
    val midTileMode: FrameTileMode,
    val endImage: ImageSource?
) : Parcelable {

    /** An edge made of its middle image only. */
    constructor(midImage: ImageSource, midTileMode: FrameTileMode) : this(null, midImage, midTileMode, null)

    /** True when both end caps are set. */
    val hasEndCaps: Boolean
        get() = startImage != null && endImage != null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(startImage, flags)
        dest.writeParcelable(midImage, flags)
        dest.writeInt(midTileMode.ordinal)
        dest.writeParcelable(endImage, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FrameImageGroup> = object : Parcelable.Creator<FrameImageGroup> {
            override fun createFromParcel(source: Parcel): FrameImageGroup {
                val loader = ImageSource::class.java.classLoader
                return FrameImageGroup(
                    source.readParcelable(loader),
                    source.readParcelable(loader)!!,
                    FrameTileMode.values()[source.readInt()],
                    source.readParcelable(loader)
                )
            }

            override fun newArray(size: Int): Array<FrameImageGroup?> = arrayOfNulls(size)
        }
    }
}
