// Stand-in for the editor SDK's BlendModeAsset, written from its callers in this tree.
package ly.img.android.pesdk.backend.model.config

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.BlendMode

/** A blend mode offered by the overlay tool, registered in the asset config under its own id. */
class BlendModeAsset : AbstractAsset {

    val blendMode: BlendMode

    constructor(id: String, blendMode: BlendMode) : super(id) {
        this.blendMode = blendMode
    }

    private constructor(parcel: Parcel) : super(parcel) {
        blendMode = BlendMode.values()[parcel.readInt()]
    }

    override val configType: Class<out AbstractAsset>
        get() = BlendModeAsset::class.java

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(blendMode.ordinal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlendModeAsset> = object : Parcelable.Creator<BlendModeAsset> {
            override fun createFromParcel(source: Parcel) = BlendModeAsset(source)
            override fun newArray(size: Int): Array<BlendModeAsset?> = arrayOfNulls(size)
        }
    }
}
