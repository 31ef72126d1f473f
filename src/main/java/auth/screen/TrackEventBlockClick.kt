package auth.screen

import androidx.compose.ui.text.AnnotatedString
import app.modules.CommentClick
import app.modules.OtherUserClick
import app.store.StoreLambda
import comments2.CommentUiEntity

/**
 * Click handler of a comment's text, called with the character offset that was tapped. Kind 2
 * (the comment text, the only kind built) opens the mentioned user when the offset lies on a user
 * mention (its annotation tag is the user id) and otherwise reports a tap on the comment.
 */
class TrackEventBlock(
    private val comment: CommentUiEntity,
    private val text: AnnotatedString,
    private val sendAction: StoreLambda,
    private val kind: Int,
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        when (kind) {
            2 -> {
                // The only string annotations of the text are user mentions, tagged with the user id.
                val userId = text.getStringAnnotations(offset, offset).firstOrNull()?.tag
                if (userId != null) sendAction(OtherUserClick(userId)) else sendAction(CommentClick(comment))
            }
            else -> throw IllegalArgumentException("unknown kind $kind")
        }
    }
}
