package editprofile.ui

import androidx.compose.runtime.Composable
import app.avatar.ScrollableHeader
import app.store.StoreLambda
import collapsing.ScrollHolder
import editprofile.EditProfileState

internal class ScrollableHeaderContent(
    private val state: EditProfileState,
    private val scrollState: ScrollHolder,
    private val sendAction: StoreLambda,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val avatarUrl = state.avatarPath
        // Read during composition, so the offset passed down reflects the collapse state at this
        // recomposition.
        val currentCollapseOffset = scrollState.collapseFilter.currentOffset()

        ScrollableHeader(
            modifier = null,
            avatarUrl = avatarUrl,
            currentCollapseOffset = currentCollapseOffset,
            sendAction = sendAction,
        )
    }
}
