package tablayout

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

/**
 * State of a tab layout: its tab headers and the pager that shows one page per tab, starting at
 * [currentTabIndex].
 */
@OptIn(ExperimentalPagerApi::class)
class TabLayoutState(
    currentTabIndex: Int,
    val tabs: List<TabHeader>,
) {
    val pagerState: PagerState = PagerState(currentTabIndex)
}
