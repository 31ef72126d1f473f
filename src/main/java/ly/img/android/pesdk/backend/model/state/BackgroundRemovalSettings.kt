package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Whether the background of the image is cut away (the subject kept, the rest transparent). The
 * switch takes part in history revert; changing it dispatches "BackgroundRemovalSettings.REMOVE_BACKGROUND".
 */
open class BackgroundRemovalSettings : ImglySettings {

    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    private var removeBackground: Boolean by SettingDelegate(
        false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("BackgroundRemovalSettings.REMOVE_BACKGROUND")
    )

    override fun isEnabled(): Boolean = removeBackground

    fun setEnabled(enabled: Boolean) {
        removeBackground = enabled
    }

    // The switch itself stays editable while it is off: only a licence feature can lock it.
    override fun isFeatureAllowed(feature: Feature?): Boolean = feature == null || isFeatureEnabled(feature)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BackgroundRemovalSettings> = object : Parcelable.Creator<BackgroundRemovalSettings> {
            override fun createFromParcel(source: Parcel): BackgroundRemovalSettings = BackgroundRemovalSettings(source)

            override fun newArray(size: Int): Array<BackgroundRemovalSettings?> = arrayOfNulls(size)
        }
    }
}
