/*
 * Index 0 sends OpenParent with a user video card's video. Any other index sends LoadReplies with
 * value read as a String. Both go through sendAction.
 */
package app.callbacks

import app.feed.action.OpenParent
import app.modules.LoadReplies
import app.store.StoreLambda
import app.videoview.SystemCard

class SendActionFunction0C(
    private val index: Int,
    private val sendAction: StoreLambda,
    private val value: Any?,
) : Function0<Any?> {
    override operator fun invoke(): Any? = when (index) {
        0 -> sendAction(OpenParent((value as SystemCard.UserVideoCard).video))
        else -> sendAction(LoadReplies((value as String)))
    }
}
