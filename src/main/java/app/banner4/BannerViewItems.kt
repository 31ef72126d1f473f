package app.banner4

import us.calrivo.R
import us.calrivo.banner.domain.BannerTab

/**
 * The banner shown for a tab: the same picture and title as the tab's instruction header
 * (app.instruction.banner.createState), on the accent colour of that header.
 */
fun BannerTab.toBannerViewItem(): BannerViewItem = when (this) {
    BannerTab.DONT_MISS_CHALLENGES -> BannerViewItem(
        image = R.drawable.flying_coins,
        text = R.string.challenge_stats_dont_miss,
        backgroundColor = R.color.ui_primary,
        tab = this
    )
    BannerTab.UPDATE_APP -> BannerViewItem(
        image = R.drawable.thumb_up,
        text = R.string.instructions_update,
        backgroundColor = R.color.ui_accent,
        tab = this
    )
    BannerTab.HOW_TO_GET_MONEY -> BannerViewItem(
        image = R.drawable.make_a_fortune,
        text = R.string.how_to_get_money,
        backgroundColor = R.color.ui_primary,
        tab = this
    )
}
