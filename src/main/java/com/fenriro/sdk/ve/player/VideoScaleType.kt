/*
 * Parcelable sealed choice of video scaling: Fit carries a background type, Center carries
 * nothing.
 */
package com.fenriro.sdk.ve.player

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class VideoScaleType : Parcelable {
    @Parcelize
    data class Fit(val backgroundType: VideoBackgroundType) : VideoScaleType()

    @Parcelize
    object Center : VideoScaleType()
}
