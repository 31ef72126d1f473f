/*
 * Pairs a start and an end color resource for each gradient choice. WHITE uses the same color at
 * both ends, so its gradient shows no color change.
 */
package com.fenriro.sdk.veui.domain

import androidx.annotation.ColorRes
import us.calrivo.R

enum class Gradient(@ColorRes val startColorRes: Int, @ColorRes val endColorRes: Int) {

    ORANGE(
        R.color.interaction_on_video_orange_dark,
        R.color.interaction_on_video_orange_light,
    ),
    BLACK(
        R.color.interaction_on_video_black_dark,
        R.color.interaction_on_video_black_light,
    ),
    /**
     * From BLUE onward the light color comes first, while ORANGE and BLACK start with the dark
     * one. Consumers receive exactly this order as start and end.
     */
    BLUE(
        R.color.interaction_on_video_blue_light,
        R.color.interaction_on_video_blue_dark,
    ),
    PURPLE(
        R.color.interaction_on_video_purple_light,
        R.color.interaction_on_video_purple_dark,
    ),
    PINK(
        R.color.interaction_on_video_pink_light,
        R.color.interaction_on_video_pink_dark,
    ),
    WHITE(
        R.color.white,
        R.color.white
    )
}
