/*
 * Sends FrameAction2 for the captured user video card to sendAction on every invocation.
 */
package app.callbacks

import app.feed.action.FrameAction2
import app.store.StoreLambda
import app.videoview.SystemCard

class SendFrameActionFunction0(
    private val sendAction: StoreLambda,
    private val frame: SystemCard.UserVideoCard,
) : Function0<Any?> {
    override operator fun invoke(): Any? = sendAction(FrameAction2(frame))
}
