/*
 * Keeps the comment field's text and cursor in local state and syncs that state with the store's
 * input state in both directions. Typing pushes a text-changed action to the store. A successful
 * store value pulls text back into the field only when it reports a cursor shift or an empty text.
 * Below the edit or reply bar, the divider and the emoji panel, the send field's button reflects
 * the load state. The send click picks the edit or send action from the current mode.
 */
package app.comments

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.R
import comments2.CommentTarget as CommentSendingMode
import app.input.sendCommentField
import app.modules.InputCommentChanged as CommentTextChanged
import app.modules.CommentsState
import app.modules.EditCommentConfirmed
import app.modules.EmojiSelected
import app.modules.SendCommentClick
import app.session.Result
import app.session.getSuccessValue
import app.store.StoreLambda
import us.calrivo.ui.entity.button.ButtonState
import theme.ThemedSurface

@Composable
fun AddCommentElement(state: CommentsState, sendAction: StoreLambda, focusRequester: FocusRequester) {
    // Remembered so the typed text and selection survive recomposition. The field, the emoji
    // handler and the send click all read this one holder.
    var textFieldValue = remember { mutableStateOf(TextFieldValue("", TextRange(0))) }

    val inputCommentState = state.inputCommentState
    when(inputCommentState){
        is Result.Loading -> {}
        is Result.Error -> {}
        is Result.Success -> {
            val commentInputState = inputCommentState.getSuccessValue()
            // Keyed on the success value, so the effect reruns only when that value changes.
            // Loading and Error leave the local field as it is.
            LaunchedEffect(commentInputState) {
            // Move the cursor by the shift the store reported for the new text
            if(commentInputState.cursorShift != 0){
                // For example, with the cursor at 5 and a shift of 2, the text is replaced by the
                // store's text and the cursor is placed at 7.
                val newCursorPos = textFieldValue.value.selection.start + commentInputState.cursorShift
                textFieldValue.value = textFieldValue.value.copy(text = commentInputState.text,
                    selection = TextRange(newCursorPos, newCursorPos))

            } else if(commentInputState.text.isEmpty()){
                // With a zero shift, the local field is reset only when the store's text is empty.
                // Non-empty store text with a zero shift is ignored, so it does not overwrite what
                // is being typed.
                textFieldValue.value = TextFieldValue("", TextRange(0))
            }
            }
        }
    }

    Column() {
        when(val commentSendingModeStateI = state.commentSendingMode){
            is CommentSendingMode.NoTarget -> {}
            is CommentSendingMode.Edit -> EditBar(sendAction)
            is CommentSendingMode.Reply -> ReplyBarElement(commentSendingModeStateI.comment.author.userName, sendAction)
        }
        Divider(
            color = ThemedSurface.componentTheme.divider
        )
        // The lambda is rebuilt only when sendAction changes. It still sends the current text and
        // selection because it reads textFieldValue.value at tap time.
        val emojiInputHandler: (String) -> Unit = remember(sendAction) {
            { emoji: String -> sendAction(EmojiSelected(emoji, textFieldValue.value)) }
        }
        EmojiQuickPanelElement(emojiInputHandler)

        // Loading shows a spinner, and a known empty text disables the button. Every other case
        // leaves the button active.
        val buttonState = when (val inputState = state.inputCommentState) {
            is Result.Loading -> ButtonState.LOADING
            else -> if (inputState.getOrNull()?.text?.isEmpty() == true) ButtonState.DISABLED else ButtonState.ACTIVE
        }

        // Keyed on state as well, so the Edit check sees the current sending mode. The text sent
        // comes from the local field.
        val onSendClick: () -> Unit = remember(sendAction, state) {
            {
                sendAction(
                    if (state.commentSendingMode is CommentSendingMode.Edit) EditCommentConfirmed(textFieldValue.value.annotatedString.text)
                    else SendCommentClick(textFieldValue.value.annotatedString.text)
                )
            }
        }

        val handleActionInput: (TextFieldValue) -> Unit = remember(sendAction) {
            { newValue: TextFieldValue ->
                textFieldValue.value = newValue
                // Typed text is always reported with a shift of 0.
                sendAction(CommentTextChanged(newValue.text, 0))
            }
        }
        sendCommentField(focusRequester, textFieldValue.value, stringResource(R.string.your_message), buttonState, onSendClick, handleActionInput)
    }
}
