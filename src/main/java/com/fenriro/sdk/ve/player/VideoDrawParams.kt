/*
 * Parcelable pair of a video scale type and a normalized crop rectangle, passed together.
 */
package com.fenriro.sdk.ve.player

import android.graphics.RectF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoDrawParams(
    val scaleType: VideoScaleType,
    val normalizedCropRect: RectF
) : Parcelable
