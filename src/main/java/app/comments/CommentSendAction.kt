/*
 * A function object that dispatches EditClick for the comment, then runs the callback.
 */
package app.comments

import app.store.StoreLambda
import comments2.CommentUiEntity
import app.addphone.ActionCallback
import app.modules.EditClick

internal class CommentSendAction(
    private val sendAction: StoreLambda,
    private val comment: CommentUiEntity,
    private val actionClickCallBack: ActionCallback
) : Function0<Unit> {
    override fun invoke() {
        // The store dispatch runs before the callback.
        sendAction(EditClick(comment))
        actionClickCallBack()
    }
}
