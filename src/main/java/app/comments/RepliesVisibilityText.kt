/*
 * Connects the comment screen's event stream to one handler object. During composition it reads
 * the context, the focus manager and five localized snackbar texts. It bundles these with the
 * callbacks and list state into an EventHandlerCollector, then hands each event from
 * eventDispatcher to that collector.
 */
package app.comments

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import app.modules.CommentAction
import app.modules.CommentNavigation
import app.store.EventChannel
import app.store.StoreLambda
import us.calrivo.R

/**
 * Gives the start padding, in dp, of the replies visibility row.
 */
val SPACER_WIDTH = 80f

@Composable fun CommentsScreen(eventDispatcher: EventChannel<CommentAction>, snackbarHostState: SnackbarHostState, sendExternal: (CommentNavigation) -> Unit, sendAction: StoreLambda, lazyListState: LazyListState, focusRequester: FocusRequester, screenName: String) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // stringResource works only inside composition, so the texts are read here and handed on as
    // plain strings.
    val blockedUsers = stringResource(R.string.comments_blocked_users)
    val commentDeleted = stringResource(R.string.comment_deleted)
    val spamLabel = stringResource(R.string.comments_mark_spam_success_message_user_notified)
    val spamMark = stringResource(R.string.comments_unspam_mark)
    val unspamLabel = stringResource(R.string.comments_unspam_user)
    val commentDetail = EventHandlerCollector(snackbarHostState, blockedUsers, sendExternal, lazyListState, commentDeleted, context, screenName, unspamLabel, spamLabel, spamMark, focusRequester, focusManager, sendAction)
    // Every CommentAction received is passed to the collector's handle.
    eventDispatcher.collectOnUi { commentDetail.handle(it) }
}
