package app.comments

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import app.agreement.ui.SecondaryActionCallback
import app.callbacks.PrimaryActionCallback
import app.lambdas.EmptyStateLambda
import app.modules.CommentsState
import app.store.StoreLambda
import theme.ThemedSurface
import app.paging.ui.EmptyState
import ui.expandablesection.ExpandableLambda
import ui.lazy.ComposableContent3

class BottomSheetContent(
    val state: CommentsState,
    val sendAction: StoreLambda,
    val lazyListState: LazyListState,
    val showFocus : Boolean,
    val focusRequester: FocusRequester,
    val hostState: SoftwareKeyboardController?
) : ComposableContent3 {

    @Composable
    override fun invoke(
        scope: ColumnScope
    ) {

        // An empty suggestion list shows the empty state, and a non-empty one shows the suggestion
        // list. Both branches share the same height and bottom padding.
        if (state.suggestions.isEmpty()) {

            val modifier = Modifier
                .height(sheetHeight)
                .padding(bottom = ThemedSurface.spacing.bottomPadding)
                .nestedScroll(rememberNestedScrollInteropConnection())

            val title = stringResource(R.string.comments_empty)

            val description = stringResource(R.string.comments_empty_desc)

            val content = CommentsContentLambda(
                sendAction = sendAction,
                hostState = hostState
            )

            val action = EmptyState.CustomText(
                text1 = title,
                text2 = description
            )

            // Keyed on sendAction so the callbacks are rebuilt only when the store lambda changes,
            // not on every recomposition.
            val onPrimaryAction = remember(sendAction) {

                PrimaryActionCallback(sendAction)
            }

            val onSecondaryAction = remember(sendAction) {

                SecondaryActionCallback(sendAction)
            }

            EmptyState(
                modifier = modifier,
                state.emptyInfo,
                content = content,
                EmptyStateLambda(),
                onPrimaryAction,
                onSecondaryAction,
                lazyListState,
                action = action
            )
        }
        else {

            val modifier = Modifier
                .height(sheetHeight)
                .padding(bottom = ThemedSurface.spacing.bottomPadding)
                .nestedScroll(rememberNestedScrollInteropConnection())

            // Keyed on both state and sendAction, so any new state instance rebuilds the list
            // content.
            val onClick = remember(state, sendAction) {

                ExpandableLambda(
                    state = state,
                    sendAction = sendAction
                )
            }

            LazyColumn(
                modifier = modifier,
                content = onClick
            )
        }

        // This runs after either branch. The input handler is added only when the input is visible
        // and the caller asked for focus, and it receives the focus requester.
        if (state.isCommentInputVisible && showFocus) {

            ActionClickHandler(
                state = state,
                sendAction = sendAction,
                inputDone = focusRequester
            )
        }
    }
}
