/*
 * Builds a modifier that slides a tab indicator under the tabs: it reads the pager's current page,
 * target page and scroll offset, and interpolates the indicator's left edge between the two tabs'
 * positions.
 */
package tablayout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.TabPosition
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@OptIn(ExperimentalPagerApi::class)
class TabIndicatorModifier(
    private val state: PagerState,
    private val items: List<TabPosition>
) {

    fun modifier(): Modifier = Modifier.composed {

        // With no pages there is nothing to place, so the modifier comes back unchanged.
        if (state.pageCount == 0) {

            return@composed this

        }

        // Clamped so a current page beyond the last tab position still uses the last tab.
        val currentTabIndex =
            min(items.lastIndex, state.currentPage)

        val currentTabItem =
            items[currentTabIndex]

        val leadingIndex =
            state.targetPage

        val targetTabItem =
            items.getOrNull(leadingIndex)

        val tabIndicatorOffset = when {

            // A target page with no tab position leaves the indicator at the current tab.
            targetTabItem != null -> {

                val offsetDiff =
                    abs(leadingIndex - state.currentPage)

                // The offset is divided by the page distance, so offset 0.5 over a distance of 2
                // gives fraction 0.25.
                val progress =
                    abs(
                        state.currentPageOffset /
                                max(offsetDiff, 1)
                    )

                androidx.compose.ui.unit.lerp(
                    start = currentTabItem.left,
                    stop = targetTabItem.left,
                    fraction = progress
                )

            }

            else -> currentTabItem.left

        }

        // Width follows the current tab and is not interpolated.
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = tabIndicatorOffset)
            .width(currentTabItem.width)

    }

}
