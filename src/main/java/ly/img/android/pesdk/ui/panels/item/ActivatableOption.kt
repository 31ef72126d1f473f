/*
 * Adds an activated flag to a toggle option. The flag is applied as the item view's activated
 * state on bind and is carried through parcels.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View

import ly.img.android.pesdk.backend.decoder.ImageSource

open class ActivatableOption : ToggleOption {

    var activated = false

    constructor(id: Int, titleId: Int, icon: ImageSource?, updateSelectedOnClick: Boolean, layout: Int) : super(id, titleId, icon, updateSelectedOnClick, layout) {

    }


    override fun onBind(itemView: View) {
        super.onBind(itemView)
        itemView.isActivated = activated
    }

    constructor(p: Parcel) : super(p) {
    }

    /**
     * activated is written after all base fields, so it has to be read last. The Parcel
     * constructor leaves it false, and CREATOR sets it once the base fields have been read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (activated) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivatableOption> = object : Parcelable.Creator<ActivatableOption> {
            override fun createFromParcel(source: Parcel): ActivatableOption {
                val adjustOption = ActivatableOption(source)
                adjustOption.activated = source.readInt() == 1
                return adjustOption
            }

            override fun newArray(size: Int): Array<ActivatableOption?> = arrayOfNulls(size)
        }
    }
}
