/*
 * Runs one of two one-argument handlers chosen by branch. Branch 0 turns a result bundle into an
 * UpdateCommentsCount action for the feed fragment's store. The else branch merges incoming text
 * into the current comment input and sends the merged text with a new cursor position.
 */
package app.dispatch

import android.os.Bundle
import app.modules.InputCommentChanged
import app.store.StoreLambda
import app.feed.action.ScreenAction
import app.feed.action.UpdateCommentsCount
import input.InputValue
import state.MutableValue
import text.TextMerging

/** One-argument lambdas selected by [branch], each closing over [p0] and [p1]. */
class SwitchedFunction1(val p0: Any?, val branch: Int, val p1: Any?) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (branch) {
        0 -> { // Passes the comment count returned by the comments screen on to the feed
            val b = arg as Bundle
            val frag = p0 as BaseVideoFeedFragment
            val action = p1 as ScreenAction
            val send = frag.sendAction
            // The cast assumes the captured action was ShowComments; any other ScreenAction throws
            // ClassCastException.
            val video = (action as ScreenAction.ShowComments).video
            // Bundle.getInt returns 0 when "result" is missing, so the count sent is then 0L.
            val count = b.getInt("result").toLong()
            (send as StoreLambda).invoke(UpdateCommentsCount(video, count))
            Unit
        }
        else -> {
            val s = arg as String
            val send = p0 as StoreLambda
            val stateRef = p1 as MutableValue
            val next = TextMerging.merge((stateRef.value as InputValue).content.text, s)
            // The selection is the length of the incoming string, not of the merged text; for
            // example, s = "ab" gives 2.
            val nextSelection = s.length
            send.invoke(InputCommentChanged(next, nextSelection))
            Unit
        }
    }
}
