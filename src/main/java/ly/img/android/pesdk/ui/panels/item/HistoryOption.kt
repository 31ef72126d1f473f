/*
 * Defines a toggle option for history actions. It starts disabled and adds nothing to the parceled
 * state.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

open class HistoryOption : ToggleOption {

    constructor(id: Int, titleId: Int) : super(id, titleId) {
        // Options created in code begin disabled; an option restored from a parcel keeps whatever
        // state the base parcel constructor sets.
        enabled = false
    }

    constructor(p: Parcel) : super(p)

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryOption> = object : Parcelable.Creator<HistoryOption> {
            override fun createFromParcel(source: Parcel): HistoryOption {
                return HistoryOption(source)
            }

            override fun newArray(size: Int): Array<HistoryOption?> = arrayOfNulls(size)
        }
    }
}
