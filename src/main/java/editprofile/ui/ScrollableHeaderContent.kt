package editprofile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.avatar.SendActionCallback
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
        // recomposition; the avatar moves at half the header's pace.
        val currentCollapseOffset = -scrollState.offset.floatValue / 2f
        // Case 0 sends the avatar click (OnSaveClicked), which opens the camera or gallery.
        val onAvatarClick = remember(sendAction) { SendActionCallback(sendAction, 0) }

        ScrollableHeader(
            modifier = Modifier,
            avatarUrl = avatarUrl,
            offsetY = currentCollapseOffset,
            sendAction = onAvatarClick,
        )
    }
}
