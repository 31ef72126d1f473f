package app.comments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.modules.CommentsState
import app.store.StoreLambda
import comments.Author

class UserItemsFunction(
    val state: CommentsState,
    val sendAction: StoreLambda
) {

    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {

        // The cast throws if the entry at this index is not a User author, so this renderer
        // must only be given indices that hold users.
        val user = state.suggestions[index] as Author.User

        UserSuggestionItem(user, sendAction)
    }
}
