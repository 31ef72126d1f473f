/*
 * Shows one pager page per tab and reports page changes: an effect keyed on the pager state
 * watches the current page, and the pager draws each page through the supplied block.
 */
package tablayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager

/**
 * Utility Composable Block that is responsible for rendering
 * the main content
 *
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabContent(
    modifier: Modifier,
    tabLayoutState: TabLayoutState,
    tabsContent: @Composable (Int) -> Unit,
    onTabChanged: (Int) -> Unit
) {
    // Holds the latest callback, so a new lambda from recomposition is used without restarting the
    // effect.
    val currentOnTabChanged = rememberUpdatedState(onTabChanged)
    LaunchedEffect(tabLayoutState.pagerState) {
        TabContentEffect(tabLayoutState) { currentOnTabChanged.value(it) }.run()
    }
    HorizontalPager(
        count = tabLayoutState.tabs.size,
        modifier = modifier,
        state = tabLayoutState.pagerState,
        content = { page -> tabsContent(page) }
    )
}
