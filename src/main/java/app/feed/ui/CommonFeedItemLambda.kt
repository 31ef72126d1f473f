/*
 * Captures the arguments for one marketing-agreement card page, and its composable invoke hands
 * them to the matching feed-item element each time it is called.
 */
package app.feed.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.videoview.SystemCard

// Re-runs the feed item composable with the captured arguments.
class CommonFeedItemLambda(
    private val frame: SystemCard.MarketingAgreementCard,
    private val modifier: Modifier,
    private val onButtonClick: (SystemCard.MarketingAgreementCard) -> Unit,
    private val pagerState: PagerState,
    private val index: Int,
    private val onSwitchFeed: (Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        // The stored index goes in as that element's page parameter; the other values pass through
        // under their own names.
        SystemMarketingAgreementFeedItemElement(
            frame = frame,
            modifier = modifier,
            onButtonClick = onButtonClick,
            pagerState = pagerState,
            page = index,
            onSwitchFeed = onSwitchFeed
        )
    }
}
