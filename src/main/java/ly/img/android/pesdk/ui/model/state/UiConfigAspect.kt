package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Configuration of the crop aspects in the editor's UI: [forceCropMode] decides whether the editor
 * opens the crop tool at start (see EditorActivity.toolNames).
 */
open class UiConfigAspect : ImglySettings {

    enum class ForceCrop {
        /** The crop tool is not opened at start. */
        SHOW_TOOL_NEVER,

        /** The crop tool is always opened at start. */
        SHOW_TOOL_ALWAYS,

        /** The crop tool is opened at start when the image does not fit one of the allowed aspects. */
        SHOW_TOOL_WHEN_CROP_UNMATCHED,
    }

    /** When the crop tool is opened at start; never unless set otherwise. */
    var forceCropMode by DelegatedProperty(
        ForceCrop.SHOW_TOOL_NEVER, ForceCrop::class.java, RevertStrategy.NONE, false, emptyArray()
    )

    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigAspect> = object : Parcelable.Creator<UiConfigAspect> {
            override fun createFromParcel(source: Parcel): UiConfigAspect = UiConfigAspect(source)
            override fun newArray(size: Int): Array<UiConfigAspect?> = arrayOfNulls(size)
        }
    }
}
