/*
 * Keeps a rating-rate card page's arguments and draws it through the composable invoke; unlike the
 * other item classes here, its card callback receives an Int rather than the card.
 */
package app.feed.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.videoview.SystemCard

// Re-runs the feed item composable with the captured arguments.
class RatingFeedbackLambda(
    private val frame: SystemCard.RatingRateCard,
    private val modifier: Modifier,
    private val onRatingSelected: (Int) -> Unit,
    private val pagerState: PagerState,
    private val index: Int,
    private val onSwitchFeed: (Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        // onRatingSelected is forwarded as-is, so whatever Int the item reports reaches the
        // caller's handler unchanged.
        RatingRateFeedItem(
            frame = frame,
            modifier = modifier,
            onRatingSelected = onRatingSelected,
            pagerState = pagerState,
            index = index,
            onSwitchFeed = onSwitchFeed
        )
    }
}
