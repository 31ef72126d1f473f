/*
 * Runs one of four zero-argument actions, chosen by branch, on the captured value. Two branches
 * return something read from it, one sends a Pay action to the challenge view model, and else runs
 * a captured callback.
 */
package app.dispatch

import app.challenge.action.ChallengeAction
import app.video.VideoItem
import us.calrivo.app.challenge.android.ChallengeFragment
import us.calrivo.app.videosfeed.android.LocalVideoFeedFragment

/** Zero-argument lambdas selected by [branch], each closing over [captured]. */
class ActionSupplier(val branch: Int, val captured: Any?) : () -> Any? {
    override fun invoke(): Any? = when (branch) {
        0 -> {
            val frag = captured as LocalVideoFeedFragment
            frag.feedPlayer
        }
        1 -> {
            val coverUrl = captured as VideoItem
            coverUrl.coverUrl
        }
        2 -> {
            val frag = captured as ChallengeFragment
            // The challenge id comes from the view model's current state and the product id from
            // the navigation arguments.
            frag.getViewModel().attach(ChallengeAction.Pay(frag.getViewModel().state.challenge.id, frag.getNavArgs().productId))
            Unit
        }
        else -> {
            val onDelete = captured as () -> Unit
            onDelete.invoke()
            Unit
        }
    }
}
