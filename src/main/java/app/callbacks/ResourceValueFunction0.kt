/*
 * No-argument callbacks over one captured value, chosen by index. Unlike the sibling dispatchers,
 * several branches return a computed value instead of sending an action.
 */
package app.callbacks

import app.di9.UserScope
import app.feed.action.ScreenAction
import app.image.ImageEntity
import challenge.media.ui.ChallengeMediaListFragment
import challenge.videolist.ChallengeVideoListViewModel
import us.calrivo.app.profile.edit.EditProfileFragment

class ResourceValueFunction0(private val index: Int, private val first: Any) : Function0<Any?> {

    override operator fun invoke(): Any? = when (index) {
        0 -> (first as (Any?) -> Unit)(ScreenAction.ResumePlayBack)
        1 -> ve.b_2.a((first as EditProfileFragment).A(2131952956))
        2 -> ve.b_2.a((first as UserScope).userId)
        // Yields the first image's url, or null when the image list is empty.
        3 -> first.run { (this as ImageEntity).images.firstOrNull()?.url }
        else -> (first as ChallengeMediaListFragment).run {
            // A page is requested only while the state is not voting; otherwise nothing is
            // dispatched and the branch yields Unit.
            if (!viewModel.state.data.isVoting) {
                val id = challengeId
                val stage = challengeStage
                viewModel.dispatch(
                    ChallengeVideoListViewModel.Action.LoadMorePage(
                        stage,
                        id
                    )
                )
            }
        }
    }
}
