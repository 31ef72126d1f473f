/*
 * Parcelable color settings for interaction overlays: a Background value plus three color resource
 * ids for hint text, text and answer background.
 */
package com.fenriro.sdk.veui.ui.interaction

import android.os.Parcelable
import androidx.annotation.ColorRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class InteractionOnVideoAppearanceParams(
    val bgType: Background,
    @ColorRes val hintTextColor: Int,
    @ColorRes val textColor: Int,
    @ColorRes val answerBgColor: Int
) : Parcelable
