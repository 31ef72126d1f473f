package us.calrivo.app.discover.controller.entity

import androidx.annotation.StringRes
import us.calrivo.R

/**
 * The challenge tabs of the discover screen, in display order; title is the tab's string
 * resource. DiscoverPagerAdapter maps each tab to the challenge status its page lists.
 */
enum class DiscoverTab(@StringRes val title: Int) {
    SELECTION(R.string.discover_tab_selection),
    FINAL(R.string.discover_tab_final),
    COMPLETED(R.string.discover_tab_completed),
}
