/*
 * Handles edits to the comment input by writing accepted text to state and feeding it to the
 * debounce helper. The init block installs the helper's callback before any handle call. Once
 * input settles, that callback looks up mention suggestions. Each debounced value ends in an
 * UpdateSuggestions dispatch, which is empty when no trailing @-word is found or the lookup throws
 * CommonException.
 */
package app.commentlike

import app.debounce.DebounceHelper
import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.InputCommentChanged
import comments.Comment
import comments.Suggester
import comments2.InputState
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class InputCommentChangedSideEffect(
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>,
    private val suggestionRepository: Suggester,
    private val stateObservable: StateHolder<CommentsState>,
    private val debounceHelper: DebounceHelper<String>
) : SideEffect<InputCommentChanged> {

    private val suggestionRegex = Regex("@+\\S*\\p{So}*$")

    init {
        // Looks up suggestions for the trailing @-word once the debounced input settles
        debounceHelper.action = { text ->
            val suggestionText = suggestionRegex.find(text)?.value.orEmpty()
            if (suggestionText.isBlank()) {
                stateUpdater.dispatch(CommentsAction.UpdateSuggestions(emptyList()))
            } else {
                try {
                    val suggestions = suggestionRepository.suggest(
                        Suggester.SuggestionArgs(
                            suggestionText,
                            Comment(stateObservable.state.videoId)
                        )
                    )
                    stateUpdater.dispatch(CommentsAction.UpdateSuggestions(suggestions))
                } catch (e: CommonException) {
                    stateUpdater.dispatch(CommentsAction.UpdateSuggestions(emptyList()))
                }
            }
        }
    }

    override suspend fun handle(action: InputCommentChanged) {
        val text = action.text
        // Empty when there is no input state yet, so the first edit is checked only against the
        // 150 limit.
        val oldText = stateObservable.state.inputCommentState.getOrNull()?.text.orEmpty()
        // Text may grow only below 150 characters; shortening is always accepted
        if (text.length < 150 || text.length < oldText.length) {
            // E.g. going from 149 to 150 characters is rejected, while going from 160 to 155 is
            // accepted because the text shrinks.
            stateUpdater.dispatch(
                CommentsAction.InputCommentStateChanged(
                    InputState(text, action.cursorShift)
                )
            )
            // Set only for accepted edits, so rejected text never starts a suggestion lookup.
            debounceHelper.state.value = text
        }
    }
}
