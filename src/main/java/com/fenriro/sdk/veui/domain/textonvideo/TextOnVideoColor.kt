/*
 * Lists the text overlay colors, each tied to a color resource, and pairs each visible color with
 * a companion color for the other layer. getPairColor looks the receiver up in one of two private
 * maps, picked by isForForeground. visibleColors holds every value except TRANSPARENT, which is
 * only ever a pairing result.
 */
package com.fenriro.sdk.veui.domain.textonvideo

import androidx.annotation.ColorRes
import us.calrivo.R

internal enum class TextOnVideoColor(@ColorRes val colorRes: Int) {
    WHITE(R.color.text_on_video_white),
    BLACK(R.color.text_on_video_black),
    YELLOW(R.color.text_on_video_yellow),
    RED(R.color.text_on_video_red),
    BLUE(R.color.text_on_video_blue),
    GREEN_NEON(R.color.text_on_video_greenNeon),
    DARK_BLUE(R.color.text_on_video_darkBlue),
    PURPLE(R.color.text_on_video_purple),
    MINT_GREEN(R.color.text_on_video_mintGreen),
    BROWN(R.color.text_on_video_brown),
    MAIN_GRAY(R.color.text_on_video_mainGray),
    GRAY(R.color.text_on_video_gray),
    TRANSPARENT(R.color.text_on_video_transparent);

    fun getPairColor(isForForeground: Boolean): TextOnVideoColor {
        // TRANSPARENT is a key in neither map, so getValue throws NoSuchElementException for it;
        // call this only on a color from visibleColors.
        return if (isForForeground) foregroundPairs.getValue(this) else backgroundPairs.getValue(this)
    }

    companion object {
        /**
         * WHITE is the default and the first entry of visibleColors.
         */
        val defaultColor = WHITE

        val visibleColors: Array<TextOnVideoColor> = arrayOf(
            defaultColor,
            BLACK,
            YELLOW,
            RED,
            BLUE,
            GREEN_NEON,
            DARK_BLUE,
            PURPLE,
            MINT_GREEN,
            BROWN,
            MAIN_GRAY,
            GRAY
        )

        /**
         * Every visible color maps to TRANSPARENT here, so getPairColor(true) always returns
         * TRANSPARENT.
         */
        private val foregroundPairs: Map<TextOnVideoColor, TextOnVideoColor> =
            mapOf(
                defaultColor to TRANSPARENT,
                BLACK to TRANSPARENT,
                YELLOW to TRANSPARENT,
                RED to TRANSPARENT,
                BLUE to TRANSPARENT,
                GREEN_NEON to TRANSPARENT,
                DARK_BLUE to TRANSPARENT,
                PURPLE to TRANSPARENT,
                MINT_GREEN to TRANSPARENT,
                BROWN to TRANSPARENT,
                MAIN_GRAY to TRANSPARENT,
                GRAY to TRANSPARENT,
            )

        /**
         * Gives a contrasting color: WHITE, YELLOW and GRAY map to BLACK, and all the others map
         * to WHITE; for example, RED.getPairColor(false) returns WHITE.
         */
        private val backgroundPairs: Map<TextOnVideoColor, TextOnVideoColor> =
            mapOf(
                defaultColor to BLACK,
                BLACK to defaultColor,
                YELLOW to BLACK,
                RED to defaultColor,
                BLUE to defaultColor,
                GREEN_NEON to defaultColor,
                DARK_BLUE to defaultColor,
                PURPLE to defaultColor,
                MINT_GREEN to defaultColor,
                BROWN to defaultColor,
                MAIN_GRAY to defaultColor,
                GRAY to BLACK,
            )
    }
}
