/*
 * Turns a filter-type callback into a no-argument click handler that always passes FOLLOWING.
 */
package app.ui.topelements

import us.calrivo.user.video.domain.model.VideoFeedFilterType

class FollowingTabClick(val onClick: (VideoFeedFilterType) -> Unit) :
    (() -> Unit) {
    override fun invoke() {
        onClick(VideoFeedFilterType.FOLLOWING)
    }
}
