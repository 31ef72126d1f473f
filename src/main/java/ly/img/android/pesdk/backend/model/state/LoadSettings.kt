// Stand-in for the editor SDK's LoadSettings, written from its callers in this tree (left out of the build until
// the SDK's state core and asset catalogue compile; see README).
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Which image or video the editor opens: the [source] uri, saved with the settings list. Setting
 * it dispatches "LoadSettings.SOURCE", upon which the [LoadState] reads the source's info.
 */
class LoadSettings : ImglySettings {

    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel)

    var source: Uri? by DelegatedProperty<Uri?>(
        null, Uri::class.java, RevertStrategy.NONE, false, arrayOf("LoadSettings.SOURCE")
    )

    /** [source] */
    var sourceUri: Uri?
        get() = source
        set(value) {
            source = value
        }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoadSettings> = object : Parcelable.Creator<LoadSettings> {
            override fun createFromParcel(source: Parcel): LoadSettings = LoadSettings(source)
            override fun newArray(size: Int): Array<LoadSettings?> = arrayOfNulls(size)
        }
    }
}
