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
import editprofile.EditProfileEvent
import editprofile.EditProfileState
import navigation.bar.ui.NavigationBar
import theme.ThemedSurface

/**
 * Screen scaffold: collapsing header and content, with a navigation bar and snackbar host drawn on
 * top. All user input leaves through sendAction.
 */
@Composable
fun EditProfileBody(
    state: EditProfileState,
    snackbarHostState: SnackbarHostState,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    sendAction: StoreLambda,
) {
    // The same state feeds the layout and the bar, so the bar follows the header's collapse.
    val scroll = rememberCollapseLayoutState()
    // Share of the header that is collapsed, kept within 0..1
    val scrollAlpha = if (scroll.maxHeight.floatValue == 0f) 0f else (scroll.contentSize.floatValue / scroll.maxHeight.floatValue).coerceIn(0f, 1f)
    // Children stack in order, so the navigation bar and snackbar are drawn over the scrolling
    // layout.
    Box(
        Modifier.fillMaxSize().background(ThemedSurface.colors.background)
    ) {
        CollapseLayout(
            state = scroll,
            Modifier.fillMaxSize(),
            0f,
            0f,
            header = { EditProfileBodyHeader(state, scroll, sendAction) },
            content = { EditProfileBodyContent(state, focusRequester, focusManager, sendAction) }
        )
        Box(Modifier.fillMaxWidth()) {
            // Near full collapse, at 0.98 or more, the bar shows the caption and drops its border.
            // Below that it shows no title and keeps the border. Both switch at the same
            // threshold.
            NavigationBar(
                title = if (scrollAlpha >= 0.98f) stringResource(R.string.edit_profile_edit_profile_caption) else null,
                hasBorder = scrollAlpha < 0.98f,
                onBackClicked = { sendAction(EditProfileEvent.OnBackClicked) }
            )
        }
        // Placed last so snackbars draw above the bar and content.
        BuildSnackbarHostInline(snackbarHostState)
    }
}
