/*
 * Hosts the comments screen by collecting the store's state and sending its actions from one
 * place. When the lifecycle reaches create, it sends an initialization action and then a
 * first-page request. The event handler and the body share the same snackbar host, list state and
 * focus requester instances. As a result, scrolling, focus and snackbars driven by store events
 * act on what the body renders.
 */
package us.calrivo.comments.ui

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.comments.CommentsBody
import app.comments.CommentsScreen as CommentsEventHandler
import app.modules.CommentNavigation
import app.modules.CommentAction as CommentsEffect
import app.modules.CommentsState
import app.mvi.Action
import app.modules.Initialize
import app.modules.Paging
import app.paging.PagingAction
import app.store.JetpackStatefulStore
import app.store.StoreLambda
import app.ui.compose.lifecycleEventEffect
import androidx.compose.material3.SnackbarHostState
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

@Composable
fun CommentsScreen(
    isVisible: Boolean,
    videoId: String,
    authorId: String,
    commentsCount: Int,
    recommendationId: String?,
    viewSource: ViewSourceEntity,
    store: JetpackStatefulStore<Action, CommentsState, CommentsEffect>,
    sendExternal: (CommentNavigation) -> Unit
) {
    val state = store.collectState()
    val sendAction: StoreLambda = store.getSendAction() as StoreLambda

    // Each holder is remembered so it survives recomposition, and the same instance is passed to
    // both the event handler and the body below.
    val snackbarHostState = remember { SnackbarHostState() }
    val lazyListState = rememberLazyListState()
    val focusRequester = remember { FocusRequester() }

    // Initializes the store and requests the first page once the screen is created
    val onLifecycleEvent = remember(videoId, sendAction, authorId, commentsCount, recommendationId, viewSource) {
        { _: LifecycleOwner, lifecycleEvent: Lifecycle.Event ->
            when (lifecycleEvent) {
                // Only ON_CREATE does work. Initialize is sent before the first-page request, so
                // the store receives the screen context first.
                Lifecycle.Event.ON_CREATE -> {
                    sendAction(Initialize(videoId, authorId, commentsCount, recommendationId, viewSource))
                    sendAction(Paging(PagingAction.GetInitialPage))
                }
                else -> { }
            }
        }
    }
    // The wrapper forwards to onLifecycleEvent. That lambda is rebuilt whenever any of its
    // remember keys changes, for example videoId or commentsCount.
    lifecycleEventEffect(onEvent = { owner, event -> onLifecycleEvent(owner, event) })

    CommentsEventHandler(
        store.eventDispatcher,
        snackbarHostState,
        sendExternal,
        sendAction,
        lazyListState,
        focusRequester,
        state.value.screenName
    )

    CommentsBody(
        isVisible,
        state.value,
        sendAction,
        lazyListState,
        snackbarHostState,
        focusRequester
    )
}
