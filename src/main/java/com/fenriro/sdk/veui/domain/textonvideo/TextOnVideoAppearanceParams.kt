/*
 * Parcelable snapshot of a text overlay's look: its text, alignment, foreground and background
 * color resources, typeface index and background-fill flag.
 */
package com.fenriro.sdk.veui.domain.textonvideo

import android.os.Parcelable
import androidx.annotation.ColorRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class TextOnVideoAppearanceParams(
    val text : String,
    val alignmentType : Int,
    @ColorRes val foregroundColorRes : Int,
    @ColorRes val backgroundColorRes : Int,
    val typefaceIndex : Int,
    val isTextFillBackground : Boolean
) : Parcelable
