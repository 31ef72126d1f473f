/*
 * Turns each CommentAction into a UI effect: a negative snackbar, a navigation request through
 * onUiEvent, a list scroll, or a focus change. Strings, state holders and callbacks are fixed at
 * construction, so one instance serves every event of the screen. handle suspends because
 * scrollToItem does, so callers must run it in a coroutine, and each event's steps finish in order
 * before it returns.
 */
package app.comments

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import app.callbacks.ActionDispatchFunction0
import app.callbacks.RegionDispatchFunction0
import app.callbacks.SendActionFunction0B
import app.errors.ExceptionSnackbarHandler
import app.modules.CommentAction
import app.modules.CommentNavigation
import app.snackbar.showSnackbarMessage
import app.store.StoreLambda
import us.calrivo.coreui.compose.uicomponents.snackbar.SnackbarType

/**
 * Message strings arrive already resolved, and each one is shown verbatim as the snackbar text for
 * its event.
 */
class EventHandlerCollector(
    private val snackbarHostState: SnackbarHostState,
    private val message: String,
    private val onUiEvent: (CommentNavigation) -> Unit,
    private val lazyListState: LazyListState,
    private val saveErrorMessage: String,
    private val context: Context,
    private val errorTitle: String,
    private val loadErrorMessage: String,
    private val deleteErrorMessage: String,
    private val reportErrorMessage: String,
    private val focusRequester: FocusRequester,
    private val keyboardController: FocusManager,
    private val sendAction: StoreLambda
) {
    suspend fun handle(event: CommentAction) {
        when (event) {
            CommentAction.Retry -> {
                showSnackbarMessage(
                    snackbarHostState = snackbarHostState,
                    message = message,
                    type = SnackbarType.NEGATIVE
                )
            }

            // Reload leaves the screen by emitting the Close navigation event.
            CommentAction.Reload -> {
                onUiEvent(CommentNavigation.Close)
            }

            is CommentAction.OpenOtherUser -> {
                onUiEvent(CommentNavigation.OpenUserProfile(event.userId))
            }

            is CommentAction.OpenReportScreen -> {
                onUiEvent(CommentNavigation.OpenReportScreen(event.commentId))
            }

            is CommentAction.ScrollToComment -> {
                // Offset 0 aligns the item's top with the start of the list; for example,
                // commentPos 3 puts the fourth item at the top.
                lazyListState.scrollToItem(event.commentPos, 0)
            }

            CommentAction.Cancel -> {
                showSnackbarMessage(
                    snackbarHostState = snackbarHostState,
                    message = saveErrorMessage,
                    type = SnackbarType.NEGATIVE
                )
            }

            is CommentAction.ShowCommonError -> {
                // Errors without a retry path pass only the exception, the context and errorTitle
                // as the screen name to the shared handler.
                ExceptionSnackbarHandler.handleException(
                    snackbarHostState = snackbarHostState,
                    exception = event.e,
                    context = context,
                    screenName = errorTitle
                )
            }

            CommentAction.SendCommentTooLongError -> {
                showSnackbarMessage(
                    snackbarHostState = snackbarHostState,
                    message = loadErrorMessage,
                    type = SnackbarType.NEGATIVE
                )
            }

            CommentAction.Close -> {
                showSnackbarMessage(
                    snackbarHostState = snackbarHostState,
                    message = deleteErrorMessage,
                    type = SnackbarType.NEGATIVE
                )
                // Back is requested only after showSnackbarMessage returns, because both steps run
                // in sequence within this call.
                onUiEvent(CommentNavigation.Back)
            }

            CommentAction.Refresh -> {
                showSnackbarMessage(
                    snackbarHostState = snackbarHostState,
                    message = reportErrorMessage,
                    type = SnackbarType.NEGATIVE
                )
            }

            is CommentAction.EditCommentError -> {
                // The retry action is built from the number 1, this event and sendAction. Here
                // sendAction is cast to a one-argument function type to fit this wrapper, whereas
                // the other two wrappers take the StoreLambda as it is.
                ExceptionSnackbarHandler.handleException(
                    snackbarHostState = snackbarHostState,
                    exception = event.e,
                    context = context,
                    screenName = errorTitle,
                    retryAction = RegionDispatchFunction0(1, event, sendAction as (Any?) -> Unit)
                )
            }

            is CommentAction.CreateCommentCommonError -> {
                // Same handler, with a retry action combining sendAction, index 2 and this event.
                ExceptionSnackbarHandler.handleException(
                    snackbarHostState = snackbarHostState,
                    exception = event.e,
                    context = context,
                    screenName = errorTitle,
                    retryAction = ActionDispatchFunction0(
                        first = sendAction,
                        index = 2,
                        second = event
                    )
                )
            }

            is CommentAction.LikeCommonError -> {
                // This event carries its error in exception rather than e, and its retry action
                // pairs sendAction with the event under index 1.
                ExceptionSnackbarHandler.handleException(
                    snackbarHostState = snackbarHostState,
                    exception = event.exception,
                    context = context,
                    screenName = errorTitle,
                    retryAction = SendActionFunction0B(
                        index = 1,
                        frame = event,
                        sendAction = sendAction
                    )
                )
            }

            CommentAction.Submit -> {
                // requestFocus throws if focusRequester has not been attached through
                // Modifier.focusRequester, so the target field must be in composition when Submit
                // arrives.
                focusRequester.requestFocus()
            }

            CommentAction.Dismiss -> {
                // With force false, an element that has captured focus keeps it, and in that case
                // nothing is cleared.
                keyboardController.clearFocus(false)
            }
        }
    }
}
