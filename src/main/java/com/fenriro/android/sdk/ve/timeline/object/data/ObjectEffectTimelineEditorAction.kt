/*
 * Declares four editor actions for object effects, each a stateless subclass of a sealed class
 * that hands an icon attribute, a title string and a priority to TimelineEffectEditorAction.
 * AddText and AddSticker use priority 1, while Edit and Delete use priority 2. Each subclass does
 * its own Parcelable work: writeToParcel writes one int and createFromParcel reads one int back,
 * then returns a fresh instance. Those two counts must stay equal, or later values in a shared
 * parcel fall out of step.
 */
package com.fenriro.android.sdk.ve.timeline.`object`.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorAction
import us.calrivo.R

sealed class ObjectEffectTimelineEditorAction(
    @AttrRes iconAttrResId: Int,
    @StringRes titleResId: Int,
    priority: Int
) : TimelineEffectEditorAction(iconAttrResId, titleResId, priority) {

    class AddText : ObjectEffectTimelineEditorAction(R.attr.object_editor_icon_text, R.string.action_add_text_effect, 1) {
        /**
         * Kotlin turns a companion named CREATOR into a static field of that name, which is the
         * field Android's Parcel looks for when it rebuilds the object.
         */
        companion object CREATOR : Parcelable.Creator<AddText> {
            override fun createFromParcel(parcel: Parcel): AddText {
                // The value is thrown away, but this read is still needed to consume the one int
                // that writeToParcel wrote.
                parcel.readInt()
                return AddText()
            }
            override fun newArray(size: Int): Array<AddText?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The subclass holds no state, so this int exists only to keep the write and read
            // counts equal.
            out.writeInt(1)
        }
    }

    class AddSticker : ObjectEffectTimelineEditorAction(R.attr.object_editor_icon_sticker, R.string.action_add_sticker_effect, 1) {
        companion object CREATOR : Parcelable.Creator<AddSticker> {
            override fun createFromParcel(parcel: Parcel): AddSticker {
                parcel.readInt()
                return AddSticker()
            }
            override fun newArray(size: Int): Array<AddSticker?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class Edit : ObjectEffectTimelineEditorAction(R.attr.object_editor_icon_edit, R.string.action_edit, 2) {
        companion object CREATOR : Parcelable.Creator<Edit> {
            override fun createFromParcel(parcel: Parcel): Edit {
                parcel.readInt()
                return Edit()
            }
            override fun newArray(size: Int): Array<Edit?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class Delete : ObjectEffectTimelineEditorAction(R.attr.object_editor_icon_delete, R.string.action_delete, 2) {
        companion object CREATOR : Parcelable.Creator<Delete> {
            override fun createFromParcel(parcel: Parcel): Delete {
                parcel.readInt()
                return Delete()
            }
            override fun newArray(size: Int): Array<Delete?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }
}
