package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.R

/**
 * Model of the editor's look: the style resource the editor activity is themed with.
 */
open class UiConfigTheme : ImglySettings {

    /** Style resource of the editor activity; the app's editor theme unless set otherwise. */
    var theme by DelegatedProperty(
        R.style.imgly_capture_theme, Int::class.javaObjectType, RevertStrategy.NONE, false, emptyArray()
    )

    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigTheme> = object : Parcelable.Creator<UiConfigTheme> {
            override fun createFromParcel(source: Parcel): UiConfigTheme = UiConfigTheme(source)
            override fun newArray(size: Int): Array<UiConfigTheme?> = arrayOfNulls(size)
        }
    }
}
