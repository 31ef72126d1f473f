// Stand-in for the editor SDK's CustomPatchFrameAsset, written from its callers in this tree.
package ly.img.android.pesdk.backend.frame

import android.os.Parcel
import android.os.Parcelable

/**
 * A frame drawn from four edges (top, left, right, bottom), each a [FrameImageGroup];
 * [layoutMode] says which pair of edges runs the full length.
 */
class CustomPatchFrameAsset(
    val layoutMode: FrameLayoutMode,
    val top: FrameImageGroup,
    val left: FrameImageGroup,
    val right: FrameImageGroup,
    val bottom: FrameImageGroup
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(layoutMode.ordinal)
        dest.writeParcelable(top, flags)
        dest.writeParcelable(left, flags)
        dest.writeParcelable(right, flags)
        dest.writeParcelable(bottom, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomPatchFrameAsset> = object : Parcelable.Creator<CustomPatchFrameAsset> {
            override fun createFromParcel(source: Parcel): CustomPatchFrameAsset {
                val loader = FrameImageGroup::class.java.classLoader
                return CustomPatchFrameAsset(
                    FrameLayoutMode.values()[source.readInt()],
                    source.readParcelable(loader)!!,
                    source.readParcelable(loader)!!,
                    source.readParcelable(loader)!!,
                    source.readParcelable(loader)!!
                )
            }

            override fun newArray(size: Int): Array<CustomPatchFrameAsset?> = arrayOfNulls(size)
        }
    }
}
