/*
 * Maps a focus mode id to its title string and icon in the companion lookups, then hands both to
 * OptionItem; the parcel path restores an item without those lookups, and the two lookups share
 * the same five ids.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

/**
 * An entry of the focus panel's list: one focus mode, by its id (0 no focus, 1 radial, 2 mirrored,
 * 3 linear, 4 gaussian), with that mode's title and icon.
 */
open class FocusOption : OptionItem {

    /**
     * The title and icon are looked up while the super call's arguments are built, so an id
     * outside 0 to 4 throws before the item exists; id 3, for example, gets the linear title and
     * icon.
     */
    constructor(id: Int) : super(id, titleOf(id), ImageSource.create(iconOf(id)))

    /**
     * Everything is read back by OptionItem, so the title and icon are not looked up from the id
     * again.
     */
    constructor(p: Parcel) : super(p)

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private fun titleOf(id: Int): Int = when (id) {
            0 -> R.string.pesdk_focus_button_none
            1 -> R.string.pesdk_focus_button_radial
            2 -> R.string.pesdk_focus_button_mirrored
            3 -> R.string.pesdk_focus_button_linear
            4 -> R.string.pesdk_focus_button_gaussian
            else -> throw IllegalArgumentException("unknown focus option $id")
        }

        private fun iconOf(id: Int): Int = when (id) {
            0 -> R.drawable.imgly_icon_focus_off
            1 -> R.drawable.imgly_icon_focus_radial
            2 -> R.drawable.imgly_icon_focus_mirrored
            3 -> R.drawable.imgly_icon_focus_linear
            4 -> R.drawable.imgly_icon_focus_gaussian
            else -> throw IllegalArgumentException("unknown focus option $id")
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FocusOption> = object : Parcelable.Creator<FocusOption> {
            override fun createFromParcel(source: Parcel): FocusOption {
                return FocusOption(source)
            }

            override fun newArray(size: Int): Array<FocusOption?> = arrayOfNulls(size)
        }
    }
}
