package app.comments

import app.modules.ReplyClick
import app.store.StoreLambda
import comments2.CommentUiEntity
import androidx.compose.ui.platform.SoftwareKeyboardController as o1_2

class CommentSendCallback(
  private val sendAction: StoreLambda,
  private val comment: CommentUiEntity,
  private val onDone: o1_2?
) : () -> Unit {

  /**
   * Reports the reply click first, then shows the keyboard through onDone when present.
   */
  override operator fun invoke() {
    sendAction(ReplyClick(comment))
    onDone?.show()
  }
}
