package ly.img.android.pesdk.ui.panels.item

import app.core.util.ViewUtils.forEachDescendant

import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

open class ToggleOption : OptionItem {
    /**
     * Toggles act on tap but never stay selected in the list.
     */
    final override fun isSelectable(): Boolean {
        return false
    }

    /**
     * Whether the views of the item are enabled
     */
    var enabled: Boolean
    final override val layout: Int

    /**
     * @param optionId  Id of the option
     * @param iconRawId The icon that will be used as default icon
     */
    constructor(optionId: Int, @DrawableRes iconRawId: Int)
            : super("", ImageSource.create(iconRawId)) {
        // Uses the text-less super constructor, so the option id is set here. The item starts out
        // disabled.
        this.optionId = optionId
        enabled = false
        layout = R.layout.imgly_list_item_quick_option
    }

    /**
     * @param optionId  Id of the option
     * @param textId    The text drawn on the button
     * @param iconRawId Not used, the item always gets the fixed icon resource below
     */
    constructor(optionId: Int, @StringRes textId: Int, @DrawableRes iconRawId: Int) : this(optionId, textId, ImageSource.create(R.drawable.imgly_icon_option), true, R.layout.imgly_list_item_quick_option) {}

    /**
     * @param optionId  Id of the option
     * @param textId    The text drawn on the button
     * @param iconRawId The icon that will be used as default icon
     */
    constructor(optionId: Int, @StringRes textId: Int, iconRawId: ImageSource) : this(optionId, textId, iconRawId, true, R.layout.imgly_list_item_quick_option) {}

    /**
     * @param optionId  Id of the option
     * @param textId    The text drawn on the button
     * @param iconRawId The icon that will be used as default icon
     * @param enabled   Whether the views of the item are enabled
     * @param layout    The layout of the item
     */
    constructor(optionId: Int, @StringRes textId: Int, iconRawId: ImageSource?, enabled: Boolean, layout: Int) : super(optionId, textId, iconRawId) {
        this.enabled = enabled
        this.layout = layout
    }

    override fun onBind(item: View) {
        super.onBind(item)
        // Applied to every descendant on each bind, so enabled changes show after rebinding. Child
        // views never take focus.
        item.forEachDescendant {
            it.isFocusable = false
            it.isEnabled = enabled
        }
    }

    /**
     * Enabled is written as 1 or 0 and then the layout. The parcel constructor reads them back in
     * this same order.
     */
    override fun writeToParcel(pc: Parcel, type: Int) {
        super.writeToParcel(pc, type)
        pc.writeInt(if (enabled) 1 else 0)
        pc.writeInt(layout)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Restores the ToggleOption from a parcel
     *
     * @param pc is to read the item
     */
    constructor(pc: Parcel) : super(pc) {
        // The value is overwritten at once by the parcelled flag; only a stored 1 means enabled.
        enabled = true
        enabled = pc.readInt() == 1
        layout = pc.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToggleOption> = object : Parcelable.Creator<ToggleOption> {
            override fun createFromParcel(source: Parcel): ToggleOption {
                return ToggleOption(source)
            }

            override fun newArray(size: Int): Array<ToggleOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
