/*
 * Stores a rating-feedback card with its page index, pager state and callbacks, and replays them
 * into the rating-feedback element whenever the composable invoke runs.
 */
package app.feed.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.videoview.SystemCard

// Re-runs the feed item composable with the captured arguments.
class MarketingAgreementLambda(
    private val frame: SystemCard.RatingFeedbackCard,
    private val modifier: Modifier,
    private val onButtonClick: (SystemCard.RatingFeedbackCard) -> Unit,
    private val pagerState: PagerState,
    private val index: Int,
    private val onSwitchFeed: (Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        SystemRatingFeedbackFeedItemElement(
            frame = frame,
            modifier = modifier,
            onButtonClick = onButtonClick,
            pagerState = pagerState,
            index = index,
            onSwitchFeed = onSwitchFeed
        )
    }
}
