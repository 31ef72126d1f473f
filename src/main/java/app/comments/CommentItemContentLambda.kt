/*
 * Implements n_2 for comments: e forwards each comment to renderComment, together with the
 * sendAction and keyboard controller held by the instance.
 */
package app.comments

import Ma.n_2
import androidx.compose.runtime.Composable
import app.store.StoreLambda
import comments2.CommentUiEntity
import androidx.compose.ui.platform.SoftwareKeyboardController as o1_2

class CommentItemContentLambda(
    private val sendAction: StoreLambda,
    private val modifier: o1_2
) : n_2<CommentUiEntity> {
    @Composable
    override fun e(comment: CommentUiEntity) {
        renderComment(comment, sendAction, modifier)
    }
}
