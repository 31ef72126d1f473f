/*
 * Fixes the Sunshine layout to its 3.5.0 settings: no top or bottom inset, a 0.3 relative inset on
 * the left and right, and 0.025 relative line spacing.
 */
package ly.img.android.pesdk.backend.text_design.layout.legacy

import android.os.Parcel
import android.os.Parcelable
import app.semver.LegacyVersion
import ly.img.android.pesdk.backend.text_design.layout.ObviLixSunshine

open class ObviLixSunshine_V3_5_0 : ObviLixSunshine {

    final override val legacyVersion: LegacyVersion = LegacyVersion(3, 5, 0)

    constructor() : super() {
        relativeInsets.top = 0f
        relativeInsets.left = 0.3f
        relativeInsets.bottom = 0f
        relativeInsets.right = 0.3f
        relativeLineSpacing = 0.025f
    }

    /**
     * The same values are set again after the superclass reads the parcel, so they replace
     * whatever insets and spacing were restored from it.
     */
    constructor(parcel: Parcel) : super(parcel) {
        relativeInsets.top = 0f
        relativeInsets.left = 0.3f
        relativeInsets.bottom = 0f
        relativeInsets.right = 0.3f
        relativeLineSpacing = 0.025f
    }

    companion object CREATOR : Parcelable.Creator<ObviLixSunshine_V3_5_0> {
        override fun createFromParcel(parcel: Parcel) = ObviLixSunshine_V3_5_0(parcel)

        override fun newArray(size: Int): Array<ObviLixSunshine_V3_5_0?> = arrayOfNulls(size)
    }
}
