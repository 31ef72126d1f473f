/*
 * Adapts ChooseRegionFeedItem into a (Composer, Int) -> Unit function object. The constructor
 * captures the region-choice card, the modifier, both region callbacks, the pager state, the page
 * index, the feed-switch callback and a changed-flags value. Each invoke passes all of these on,
 * together with the composer it was given.
 */
package app.feed.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.videoview.SystemCard
import composeutil.ChangedFlagsUtil

class FeedPagerContent(
    private val frame: SystemCard.ChooseRegionCard,
    private val modifier: Modifier,
    private val onConfirmRegionClick: (Any) -> Unit,
    private val onChangeRegionClick: (Any) -> Unit,
    private val pagerState: PagerState,
    private val index: Int,
    private val onSwitchFeed: (Int) -> Unit,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Sets the lowest bit of the stored flags and passes the result through
        // ChangedFlagsUtil.update. The changed argument of invoke is not read.
        val updatedChangedFlags = ChangedFlagsUtil.update(changedFlags or 1)
        ChooseRegionFeedItem(
            frame,
            modifier,
            onConfirmRegionClick,
            onChangeRegionClick,
            pagerState,
            index,
            onSwitchFeed,
            composer,
            updatedChangedFlags,
        )
    }
}
