/*
 * Turns a click into a call on its callback, choosing among four cases by caseIndex, so one
 * zero-argument class can serve several click handlers. Indexes 0, 2 and any other value expect a
 * StoreLambda and send it an action built from the payload. Index 1 passes a challenge id to a
 * one-argument function. Every branch returns Unit.
 */
package app.eventscreen

import app.feed.action.FrameAction2
import app.modules.OtherUserClick
import app.store.StoreLambda
import app.upload.UploadAction
import app.videoview.SystemCard
import media.upload2.MediaBundleEntity
import us.calrivo.challenges.domain.ChallengeItem

class ActionCallbackLambda(
    private val caseIndex: Int,
    private val payload: Any,
    private val callback: Function1<*, *>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // A payload or callback whose type does not match its index throws ClassCastException at
        // the cast.
        when (caseIndex) { 0 -> {
                val sendAction = callback as StoreLambda
                val bundle = payload as MediaBundleEntity

                sendAction(UploadAction.Finish(bundle))
                return Unit
            }
            1 -> {
                val onChallengeClick = callback as Function1<Any, Unit>
                val challenge = payload as ChallengeItem

                onChallengeClick.invoke(challenge.id)
                return Unit
            }
            2 -> {
                val sendAction = callback as StoreLambda
                val comment = payload as CommentUiEntity

                sendAction.invoke(OtherUserClick(comment.author.id))
                return Unit
            }
            else -> {
                val sendAction = callback as StoreLambda
                val frame = payload as SystemCard

                sendAction.invoke(FrameAction2(frame))
                return Unit
            }
        }
    }
}
