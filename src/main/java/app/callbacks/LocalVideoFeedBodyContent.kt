/*
 * Renders the local video feed screen from a VideosFeedState. It shows an error element, a loader,
 * an empty-feed message, an error with retry, or the swipe-refreshable feed body, plus a back
 * button. Store-bound actions (refresh, retry, close, page changes) go through sendAction, and
 * host-facing actions such as the empty-feed notice go through sendExternal. The feed body appears
 * only after the frames have stopped loading, the player is marked ready and a playback session
 * exists. In every other non-error case the loader fills the screen.
 */
package app.callbacks

import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.media3.ui.PlayerView
import app.feed.action.ScreenAction
import app.store.StoreLambda
import app.ui.error2.showError
import app.ui.progress.Loader
import app.ui.swiperefresh.SwipeRefresh
import us.calrivo.R
import video.cache.PlaybackSession as WatchTogetherPlayback
import com.google.accompanist.swiperefresh.SwipeRefreshState
import app.session.Result as LoadResult
import theme.AppTheme
import us.calrivo.videofeed.controller.store.VideosFeedState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun LocalVideoFeedBodyContent(
    sendAction: StoreLambda,
    videosFeedState: VideosFeedState,
    feedPlayer: WatchTogetherPlayback?,
    sendExternal: (ScreenAction) -> Unit,
    swipeRefreshState: SwipeRefreshState,
    currentIndexState: State<Int>,
    pagerState: PagerState?,
    flingBehavior: TargetedFlingBehavior?,
    videoQualitySheetState: SheetState,
    onFeedPositionChanged: (Int) -> Unit,
    onPlayerAttached: (PlayerView) -> Unit,
    networkConnectedProvider: () -> Boolean
) {
    Box(Modifier.fillMaxSize()) {
        // A video state error takes priority over everything else, so it is shown even while
        // frames are still loading.
        if (videosFeedState.videoStateError != VideosFeedState.VideoStateError.None) {
            VideoStateErrorElement(videosFeedState.videoStateError)
        } else {
            val feedResult = videosFeedState.frames
            // The feed is only shown once it has loaded, the state is ready and a player is available.
            if (feedResult !is LoadResult.Loading && videosFeedState.isInitialized && feedPlayer != null) {
                // Loading is already excluded above, so only Success and Error produce content
                // here, and any other result variant renders nothing.
                when (feedResult) {
                    is LoadResult.Success -> {
                        // A successful but empty list shows a centred message instead of the
                        // pager, and no page-change reports are sent.
                        if (feedResult.content.isEmpty()) {
                            // Sent once each time the empty feed enters composition, not on every
                            // recomposition.
                            LaunchedEffect(Unit) {
                                sendExternal(ScreenAction.EmptyFeed)
                            }
                            Text(
                                text = stringResource(R.string.local_video_feed_empty),
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(horizontal = AppTheme.dimens.horizontalPadding),
                                color = AppTheme.colors.textPrimary,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.bodyRegular
                            )
                        } else {
                            // Keyed on the current index, so the effect restarts each time the
                            // page changes. For example, moving from index 2 to 3 sends
                            // onPageChanged with 3, and the first composition reports the starting
                            // index.
                            LaunchedEffect(currentIndexState.value) {
                                sendAction.onPageChanged(videosFeedState, currentIndexState.value)
                            }
                            // Pulling down asks the store to reload through sendAction.refresh,
                            // and swipeRefreshState is passed in so the caller controls the
                            // refreshing indicator.
                            SwipeRefresh(
                                swipeRefreshState,
                                { sendAction.refresh() },
                                Modifier,
                                false,
                                PaddingValues(top = AppTheme.dimens.contentTopPadding)
                            ) {
                                // Receives the loaded frames along with the pager, fling
                                // behaviour, sheet state, non-null player and callbacks.
                                // pagerState and flingBehavior may still be null at this point.
                                LocalVideoFeedBody(
                                    feedResult.content,
                                    pagerState,
                                    flingBehavior,
                                    videoQualitySheetState,
                                    videosFeedState,
                                    feedPlayer,
                                    onFeedPositionChanged,
                                    sendExternal,
                                    sendAction,
                                    onPlayerAttached,
                                    networkConnectedProvider
                                )
                            }
                        }
                    }
                    is LoadResult.Error -> showError({ sendAction.retry(videosFeedState) }, feedResult.exception)
                    else -> Unit
                }
            } else {
                // Shown while frames load, before the player is marked ready, or while no playback
                // session exists.
                Loader(Modifier.fillMaxSize())
            }
        }
    }
    // Emitted after the Box as a sibling in the caller's layout, so it is present in every state,
    // including errors and loading, and a tap closes the screen through the store.
    IconButton(
        onClick = { sendAction.close() },
        modifier = Modifier
            .padding(AppTheme.dimens.smallPadding)
            .statusBarsPadding()
    ) {
        Icon(Icons.Filled.ArrowBack, contentDescription = null)
    }
}

/**
 * The local feed's state is ready once the store has been told that the feed's player exists
 * (UpdatePlayerState(true) from the fragment).
 */
private val VideosFeedState.isInitialized: Boolean
    get() = isPlayerReady
