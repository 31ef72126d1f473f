/*
 * Parcelable sealed set of video background kinds, whose only case is Black.
 */
package com.fenriro.sdk.ve.player

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class VideoBackgroundType : Parcelable {
    @Parcelize
    object Black : VideoBackgroundType()
}
