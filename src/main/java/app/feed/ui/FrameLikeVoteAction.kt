package app.feed.ui

import androidx.compose.runtime.MutableState
import us.calrivo.user.video.domain.model.UserVideoEntity

/** Opens the vote while voting is active for the frame, otherwise toggles the like and its animation. */
class FrameLikeVoteAction(
    private val frame: UserVideoEntity,
    private val voteClick: () -> Unit,
    private val likeClick: () -> Unit,
    private val animationVisibility: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val voteInfo = frame.voteInfo
        // Voting takes priority: while any vote state other than NONE is active, a tap never
        // reaches the like path.
        if (voteInfo != null && voteInfo.voteState !== UserVideoEntity.VoteState.NONE) {
            voteClick()
            return
        }
        // With like state NONE the tap does nothing; the animation shows only when the frame is
        // not yet liked.
        if (frame.likeState !== UserVideoEntity.LikeState.NONE) {
            animationVisibility.value = !frame.isLiked
            likeClick()
        }
    }
}
