/*
 * Lays out the comments screen as a top-start Box holding the bottom sheet layout, with an inline
 * snackbar host drawn over it. Each composition builds a new BottomSheetContent from the caller's
 * state and the current software keyboard controller. It then picks the collapsed title from
 * whether suggestions exist and passes the content to the sheet as its body. sheetHeight is shared
 * with BottomSheetContent, which sizes both of its lists with it.
 */
package app.comments

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bottomsheet.BottomSheetLayout as BottomSheetLayoutElement
import app.modules.CommentsState
import app.snackbar.BuildSnackbarHostInline
import app.store.StoreLambda
import androidx.compose.ui.res.pluralStringResource
import us.calrivo.R

val sheetHeight = 270.dp

@Composable
fun CommentsBody(
    showFocus: Boolean,
    state: CommentsState,
    sendAction: StoreLambda,
    lazyListState: LazyListState,
    snackbarHostState: SnackbarHostState,
    focusRequester: FocusRequester
) {

    // May be null when no keyboard controller is available; BottomSheetContent takes it as
    // nullable.
    val hostState = LocalSoftwareKeyboardController.current

    Box(
        contentAlignment = Alignment.TopStart
    ) {

        val sheetContent = BottomSheetContent(
            state = state,
            sendAction = sendAction,
            lazyListState = lazyListState,
            showFocus = showFocus,
            focusRequester = focusRequester,
            hostState = hostState
        )

        // The plural title is used only when the suggestion list is empty, so its count comes from
        // commentsCount rather than the list size. The count is passed both to pick the plural
        // form and as the format argument.
        val title = if (state.suggestions.isEmpty()) {

            pluralStringResource(
                id = R.plurals.comments_suggestion_collapsed,
                count = state.commentsCount,
                formatArgs = *arrayOf(state.commentsCount)
            )

        }
        else{

            stringResource(R.string.comments_collapsed)
        }

        // sheetContent runs in the sheet's column scope, which is forwarded to invoke.
        BottomSheetLayoutElement(
            title = title,
            sheetContent = { sheetContent.invoke(this) }
        )

        BuildSnackbarHostInline(
            snackbarHostState = snackbarHostState
        )
    }
}
