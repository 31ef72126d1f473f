/*
 * Defines the two profile tabs, videos and challenges, and turns each into a tab header that shows
 * only a drawable icon.
 */
package us.calrivo.profilecommon.ui.tab

import tablayout.TabHeader

import us.calrivo.R

internal enum class TabPages {
    VIDEOS, CHALLENGES;

    // Maps the page to its tab icon
    fun toTabLayoutUiEntity(): TabHeader.DrawableHeader = TabHeader.DrawableHeader(
        when (this) {
            VIDEOS -> R.drawable.ic_video_20
            CHALLENGES -> R.drawable.ic_default_notification
        }
    )

    companion object
}
