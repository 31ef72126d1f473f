/*
 * Inserts a clicked user suggestion into the comment input, replacing the trailing @-word, and
 * then clears the suggestion list. Suggestions other than Author.User leave the state unchanged.
 */
package app.commentlike

import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.SuggestionClick
import app.session.getSuccessValue
import comments.Author
import comments2.InputState
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class MentionInsertSideEffect(
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>,
    private val stateObservable: StateHolder<CommentsState>
) : SideEffect<SuggestionClick> {
    override suspend fun handle(action: SuggestionClick) {
        // Any exception thrown inside, for example while reading the input state, is captured and
        // ignored, so nothing is dispatched.
        runCatching {
            val state = stateObservable.state.inputCommentState.getSuccessValue()
            val suggestion = action.suggestion
            if (suggestion is Author.User) {
                // Replaces the trailing @-word with the chosen user's mention
                val newText = MENTION_PATTERN.replace(
                    state.text,
                    "@${suggestion.userName} "
                )
                stateUpdater.dispatch(
                    CommentsAction.InputCommentStateChanged(
                        InputState(newText, newText.length - state.text.length)
                    )
                )
                stateUpdater.dispatch(CommentsAction.UpdateSuggestions(emptyList()))
            }
        }
    }

    companion object {
        /**
         * Anchored at the end, so text that does not end in an @-word is left as it is.
         */
        val MENTION_PATTERN = Regex("@+\\S*$")
    }
}
