/*
 * Two no-argument callbacks sharing one StoreLambda: index 0 sends BlockIconClick, and any other
 * index sends SupportAction.OpenSupport.
 */
package app.callbacks

import app.feed.action.BlockIconClick
import app.store.StoreLambda
import app.support.SupportAction

class SendActionFunction0(private val sendAction: StoreLambda, private val index: Int) :
    Function0<Any?> {
    override operator fun invoke(): Any? = when (index) {
        0 -> sendAction(BlockIconClick)

        else -> sendAction(SupportAction.OpenSupport)
    }
}
