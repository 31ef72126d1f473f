/*
 * Holds one common system card's page arguments so a composable can later draw that page by
 * calling this object like a function; the values are fixed at construction and reused on every
 * draw.
 */
package app.feed.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.videoview.SystemCard

// Re-runs the feed item composable with the captured arguments.
class ChooseRegionFeedItemLambda(
    private val frame: SystemCard.CommonCard,
    private val modifier: Modifier,
    private val onButtonClick: (SystemCard.CommonCard) -> Unit,
    private val pagerState: PagerState,
    private val index: Int,
    private val onSwitchFeed: (Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Every argument passes through unchanged, so each call draws the same card at the same
        // index.
        SystemCommonFeedItemElement(
            frame = frame,
            modifier = modifier,
            onButtonClick = onButtonClick,
            pagerState = pagerState,
            index = index,
            onSwitchFeed = onSwitchFeed
        )
    }
}
