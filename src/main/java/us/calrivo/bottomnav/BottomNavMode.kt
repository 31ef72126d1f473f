/*
 * Defines the bottom bar's two color schemes for icons, background and labels. DARK has a
 * transparent background, so the bar draws no fill of its own.
 */
package us.calrivo.bottomnav

import androidx.annotation.ColorRes
import us.calrivo.R

enum class BottomNavMode(
    @ColorRes val iconColor: Int,
    @ColorRes val backgroundColor: Int,
    @ColorRes val textColor: Int
) {
    LIGHT(
        iconColor = R.color.graphite_10,
        backgroundColor = R.color.app_white,
        textColor = R.color.graphite_10
    ),
    DARK(
        iconColor = R.color.app_white,
        backgroundColor = R.color.transparent,
        textColor = R.color.app_white
    )
}
