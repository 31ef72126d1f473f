package app.comments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.modules.CommentsState
import app.store.StoreLambda
import comments.SuggestionEntity
import ui.lazy.IndexedItemRenderer

class UserItemsFunction(
    val state: CommentsState,
    val sendAction: StoreLambda
) : IndexedItemRenderer {

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {

        // The cast throws if the entry at this index is not a User suggestion, so this renderer
        // must only be given indices that hold users.
        val user = state.suggestions[index] as SuggestionEntity.User

        UserSuggestionItem(user, sendAction)
    }
}
