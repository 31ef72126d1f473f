/*
 * Playback states, each holding the theme attribute of its play-button icon;
 * USER_TRACKING_TIMELINE holds null and has no icon.
 */
package com.fenriro.sdk.veui.ui

import androidx.annotation.AttrRes
import us.calrivo.R

internal enum class PlayState(@AttrRes val iconAttrResId: Int?) {
    PAUSED(R.attr.trimmer_icon_play),
    PLAYING(R.attr.trimmer_icon_pause),
    PLAYING_ALONG_WITH_EFFECT(R.attr.trimmer_icon_pause_with_effect),
    USER_TRACKING_TIMELINE(null)
}
