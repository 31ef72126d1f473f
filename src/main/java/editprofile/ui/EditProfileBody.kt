package editprofile.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.snackbar.BuildSnackbarHostInline
import app.store.StoreLambda
import collapsing.CollapseLayout
import collapsing.rememberCollapseLayoutState
import editprofile.EditProfileState
import navigation.bar.ui.NavigationBar
import theme.ThemedSurface
import us.calrivo.edit.profile.R

/**
 * Screen scaffold: collapsing header and content, with a navigation bar and snackbar host drawn on
 * top. All user input leaves through sendAction.
 */
@Composable
internal fun EditProfileBody(
    state: EditProfileState,
    snackbarHostState: SnackbarHostState,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    sendAction: StoreLambda,
) {
    // The same state feeds the layout and the bar, so the bar follows the header's collapse.
    val scroll = rememberCollapseLayoutState()
    // Share of the header that is collapsed, kept within 0..1
    val scrollAlpha = if (scroll.minScrollOffset.floatValue == 0f) 0f else (scroll.offset.floatValue / scroll.minScrollOffset.floatValue).coerceIn(0f, 1f)
    // Children stack in order, so the navigation bar and snackbar are drawn over the scrolling
    // layout.
    Box(
        Modifier.fillMaxSize().background(ThemedSurface.palette.background)
    ) {
        CollapseLayout(
            state = scroll,
            modifier = Modifier.fillMaxSize(),
            header = { ScrollableHeaderContent(state, scroll, sendAction).invoke() },
            content = { EditProfileBodyContent(state, focusRequester, focusManager, sendAction).invoke() }
        )
        Box(Modifier.fillMaxWidth()) {
            // Near full collapse, at 0.98 or more, the bar shows the caption on its opaque style.
            // Below that it shows no title and stays transparent. Both switch at the same
            // threshold.
            NavigationBar(
                title = if (scrollAlpha >= 0.98f) stringResource(R.string.edit_profile_edit_profile_caption) else null,
                isTransparent = scrollAlpha < 0.98f,
                // Kind 0 is back through the store, so unsaved changes raise the exit alert.
                onBackClick = ActionClickHandler(sendAction, 0)
            )
        }
        // Placed last so snackbars draw above the bar and content.
        BuildSnackbarHostInline(snackbarHostState)
    }
}
