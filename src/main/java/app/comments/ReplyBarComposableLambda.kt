/*
 * Captures one suggestion and its sendAction so Compose can call UserSuggestionItem again when
 * that scope restarts.
 */
package app.comments

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.store.StoreLambda
import comments.Author

// Restarts UserSuggestionItem with the flags it was first composed with
private class ReplyBarComposableLambda(
    private val suggestion: Author.User,
    private val sendAction: StoreLambda,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, force: Int) {
        // OR-ing in 1 sets the force bit so the rerun is not skipped.
        UserSuggestionItem(suggestion, sendAction, composer, updateChangedFlags(changed or 1))
    }
}
