/*
 * Describes one banner through resource ids for its image, title text and colors, plus the tab it
 * opens.
 */
package app.banner4

import us.calrivo.R
import us.calrivo.banner.domain.BannerTab

data class BannerViewItem(
        @JvmField val image: Int,
        @JvmField val text: Int,
        @JvmField val textColor: Int = R.color.colorBadgeDefaultText,
        @JvmField val backgroundColor: Int,
        @JvmField val tab: BannerTab
)
