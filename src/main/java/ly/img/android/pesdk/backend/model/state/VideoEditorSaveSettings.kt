// Stand-in for the editor SDK's VideoEditorSaveSettings (absent from the first commit), written from its callers
// (RoxVideoCompositionOperation, VideoEditorLauncher).
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.constant.RevertStrategy

/** [SaveSettings] of a video export: frame rate, bit rate and size of the written video. */
open class VideoEditorSaveSettings : SaveSettings {

    constructor() : this(null)

    /** A null parcel builds the default settings. */
    constructor(parcel: Parcel?) : super(parcel)

    /** Video bit rate in bits per second; -1 lets the encoder choose. */
    var bitRate: Int by SettingDelegate(-1, Int::class.javaObjectType, RevertStrategy.NONE)

    /** Frames per second of the export; -1 keeps the source's own frame rate. */
    var frameRate: Int by SettingDelegate(-1, Int::class.javaObjectType, RevertStrategy.NONE)

    /** Size of the exported video; ImageSize.EMPTY keeps the size of the edited picture. */
    var outputSize: ImageSize by SettingDelegate(ImageSize.EMPTY, ImageSize::class.java, RevertStrategy.NONE)

    /** Set by the app, read nowhere in this tree. */
    var Y: Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoEditorSaveSettings> = object : Parcelable.Creator<VideoEditorSaveSettings> {
            override fun createFromParcel(source: Parcel): VideoEditorSaveSettings = VideoEditorSaveSettings(source)
            override fun newArray(size: Int): Array<VideoEditorSaveSettings?> = arrayOfNulls(size)
        }
    }
}
