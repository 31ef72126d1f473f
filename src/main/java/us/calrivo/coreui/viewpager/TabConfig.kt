package us.calrivo.coreui.viewpager

import androidx.annotation.DimenRes
import us.calrivo.coreui.R

/**
 * Look of the tabs a tab builder sets up (TabConfigurator): the tab text size, DEFAULT or the larger
 * text of LARGE_NO_ICON (the discover screen's tabs).
 */
enum class TabConfig(@DimenRes val tabTextSize: Int) {
    DEFAULT(R.dimen.uikit_tab_text_size_default),
    LARGE_NO_ICON(R.dimen.uikit_tab_text_size_large),
}
