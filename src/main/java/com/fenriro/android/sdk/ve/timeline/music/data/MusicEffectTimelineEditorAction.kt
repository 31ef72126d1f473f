/*
 * Defines the fixed set of actions a music timeline editor can offer. Each action is a stateless
 * subclass of a sealed class that passes an icon attribute, a name string and a category number to
 * TimelineEffectEditorAction. AddEffect, AddTrack and AddVoiceRecording pass category 1, while
 * Edit, Effects and Delete pass category 2. Each subclass is Parcelable: it writes one constant
 * int and reads one int back, so the parcel stays aligned while a fresh instance is built on the
 * receiving side.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.AttrRes
import androidx.annotation.StringRes

import com.fenriro.android.sdk.ve.timeline.domain.TimelineEffectEditorAction

import us.calrivo.R

/**
 * Sealed, so a when over these actions can name every subclass without an else branch; the
 * constructor only forwards its three values to the parent.
 */
sealed class MusicEffectTimelineEditorAction(
        @AttrRes iconResId: Int,
        @StringRes nameResId: Int,
        category: Int
) : TimelineEffectEditorAction(iconResId, nameResId, category) {
    /**
     * The subclasses differ only in the resources and category they pass, and none holds fields of
     * its own, so two instances of one subclass carry the same constructor values.
     */
    class AddEffect : MusicEffectTimelineEditorAction(
            iconResId = R.attr.music_editor_icon_effects,
            nameResId = R.string.action_add_music_effect,
            category = 1
    ) {
        /**
         * Named CREATOR so the companion becomes the static CREATOR field that Android's
         * Parcelable machinery looks up when it rebuilds the object.
         */
        companion object CREATOR : Parcelable.Creator<AddEffect> {
            /**
             * Builds a new instance and reads the single int that writeToParcel wrote, discarding
             * its value because the instance has nothing to restore.
             */
            override fun createFromParcel(parcel: Parcel) = AddEffect().apply {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<AddEffect>(size)
        }

        override fun describeContents() = 0
        /**
         * Writes the int that createFromParcel consumes; the flags are not used.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class AddTrack : MusicEffectTimelineEditorAction(
            iconResId = R.attr.music_editor_icon_tracks,
            nameResId = R.string.action_add_music_track,
            category = 1
    ) {
        companion object CREATOR : Parcelable.Creator<AddTrack> {
            override fun createFromParcel(parcel: Parcel) = AddTrack().apply {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<AddTrack>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class AddVoiceRecording : MusicEffectTimelineEditorAction(
            iconResId = R.attr.music_editor_icon_track_recording,
            nameResId = R.string.action_add_voice_recording,
            category = 1
    ) {
        companion object CREATOR : Parcelable.Creator<AddVoiceRecording> {
            override fun createFromParcel(parcel: Parcel) = AddVoiceRecording().apply {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<AddVoiceRecording>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class Edit : MusicEffectTimelineEditorAction(
            iconResId = R.attr.music_editor_icon_track_edit,
            nameResId = R.string.action_edit,
            category = 2
    ) {
        companion object CREATOR : Parcelable.Creator<Edit> {
            override fun createFromParcel(parcel: Parcel) = Edit().apply {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<Edit>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class Effects : MusicEffectTimelineEditorAction(
            iconResId = R.attr.music_editor_icon_track_effects,
            nameResId = R.string.action_effects,
            category = 2
    ) {
        companion object CREATOR : Parcelable.Creator<Effects> {
            override fun createFromParcel(parcel: Parcel) = Effects().apply {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<Effects>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class Delete : MusicEffectTimelineEditorAction(
            iconResId = R.attr.music_editor_icon_track_delete,
            nameResId = R.string.action_delete,
            category = 2
    ) {
        companion object CREATOR : Parcelable.Creator<Delete> {
            override fun createFromParcel(parcel: Parcel) = Delete().apply {
                parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<Delete>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }
}
