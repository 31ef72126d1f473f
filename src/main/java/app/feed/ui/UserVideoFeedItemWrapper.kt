/*
 * Holds every argument of one UserVideoFeedItemElement call: the frame, user id, modifier, player
 * session, pager position, click and attach callbacks, the network check, the playing flag and
 * three changed bitmasks. When Compose calls invoke with a Composer, the call is rebuilt from
 * these stored values, so each restart sees the arguments as they were captured rather than fresh
 * ones.
 */
package app.feed.ui

import android.widget.FrameLayout
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import us.calrivo.user.video.domain.model.UserVideoEntity
import video.cache.PlaybackSession

/** Restart callback that re-invokes [UserVideoFeedItemElement] with the captured arguments and updated changed flags. */
class UserVideoFeedItemWrapper(
    private val frame: UserVideoEntity,
    private val userId: String,
    private val modifier: Modifier,
    private val feedPlayer: PlaybackSession,
    private val pagerState: w0.b_2,
    private val index: Int,
    private val onSwitchFeed: (Int) -> Unit,
    private val pauseClick: () -> Unit,
    private val playClick: () -> Unit,
    private val shareClick: () -> Unit,
    private val showMenuClick: () -> Unit,
    private val showCommentsClick: () -> Unit,
    private val likeClick: () -> Unit,
    private val voteClick: () -> Unit,
    private val blockClick: () -> Unit,
    private val onLikesLongClick: () -> Unit,
    private val openProfileClick: () -> Unit,
    private val subscribeClick: () -> Unit,
    private val moderationClick: () -> Unit,
    private val onPlayerAttached: (FrameLayout) -> Unit,
    private val networkConnectedProvider: () -> Boolean,
    private val onChallengeClick: () -> Unit,
    private val isPlaying: Boolean,
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val changedFlags2: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed value is ignored; only the three captured masks are forwarded.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Only the first mask gets its lowest bit set via or 1; all three pass through
        // updateChangedFlags before going out with the new composer.
        UserVideoFeedItemElement(frame, userId, modifier, feedPlayer, pagerState, index, onSwitchFeed, pauseClick, playClick, shareClick, showMenuClick, showCommentsClick, likeClick, voteClick, blockClick, onLikesLongClick, openProfileClick, subscribeClick, moderationClick, onPlayerAttached, networkConnectedProvider, onChallengeClick, isPlaying, composer, updateChangedFlags(changedFlags or 1), updateChangedFlags(changedFlags1), updateChangedFlags(changedFlags2))
    }
}
