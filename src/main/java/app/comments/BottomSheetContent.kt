/*
 * Draws the comments sheet body as either a paged comment list or a list of user suggestions,
 * chosen by whether CommentsState holds any suggestions. The comment list is a PagingColumn whose
 * load-more and reload callbacks send Paging actions through sendAction. Suggestions go to a
 * LazyColumn with one UserItemsFunction row each. The comment input is appended after either list.
 */
package app.comments

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import app.modules.CommentsState
import app.modules.Paging
import app.paging.PagingAction
import app.store.StoreLambda
import theme.ThemedSurface
import app.paging.ui.EmptyState
import app.paging.ui.PagingColumn
import us.calrivo.R

class BottomSheetContent(
    val state: CommentsState,
    val sendAction: StoreLambda,
    val lazyListState: LazyListState,
    val showFocus : Boolean,
    val focusRequester: FocusRequester,
    val hostState: SoftwareKeyboardController?
) {

    @Composable
    fun invoke(
        scope: ColumnScope
    ) {

        // Any suggestion at all replaces the comment list with the suggestion list.
        if (state.suggestions.isEmpty()) {

            // The fixed 270 dp height and nested-scroll interop let the list scroll inside the
            // enclosing sheet.
            val modifier = Modifier
                .height(sheetHeight)
                .padding(bottom = ThemedSurface.palette.bottomPadding)
                .nestedScroll(rememberNestedScrollInteropConnection())

            val title = stringResource(R.string.comments_empty)

            val description = stringResource(R.string.comments_empty_desc)

            // Each row renders the comment at its index; the keyboard controller lets a row close
            // the keyboard.
            val comments = state.commentsPagingState.items

            // Empty-state text, handed to PagingColumn as emptyContent.
            val action = EmptyState.CustomText(
                title = title,
                description = description
            )

            // Remembered per sendAction so PagingColumn keeps the same callback across
            // recompositions; it asks the store for the next page.
            val onPrimaryAction: () -> Unit = remember(sendAction) {

                { sendAction(Paging(PagingAction.GetMore)) }
            }

            // Sends a Reload paging action, remembered the same way.
            val onSecondaryAction: () -> Unit = remember(sendAction) {

                { sendAction(Paging(PagingAction.Reload)) }
            }

            // Keys come from comment ids, so rows keep their identity when pages load or reload.
            PagingColumn(
                modifier = modifier,
                pageState = state.commentsPagingState,
                itemContent = { index -> RenderCommentItem(comments[index], sendAction, hostState) },
                itemKey = { index -> comments[index].id },
                getMore = onPrimaryAction,
                reload = onSecondaryAction,
                state = lazyListState,
                emptyContent = action
            )
        }
        else {

            val modifier = Modifier
                .height(sheetHeight)
                .padding(bottom = ThemedSurface.palette.bottomPadding)
                .nestedScroll(rememberNestedScrollInteropConnection())

            // Builds one list item per suggestion; keyed on state so that a new suggestion list
            // rebuilds it.
            val onClick: LazyListScope.() -> Unit = remember(state, sendAction) {

                {
                    items(state.suggestions.size) { index ->
                        UserItemsFunction(state = state, sendAction = sendAction).invoke(this, index)
                    }
                }
            }

            LazyColumn(
                modifier = modifier,
                content = onClick
            )
        }

        // The input shows only when the state allows it and showFocus is set.
        if (state.isCommentInputVisible && showFocus) {

            AddCommentElement(
                state = state,
                sendAction = sendAction,
                focusRequester = focusRequester
            )
        }
    }
}
