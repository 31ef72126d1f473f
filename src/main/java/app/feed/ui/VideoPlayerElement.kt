/*
 * Renders one pager page's video. The page holds an AndroidView that hosts the shared player, a
 * preview image shown until the first frame, an optional session-id label, and the playback
 * controls. Remembered states track the play flag, whether a first frame has rendered, and the
 * last video id the page handled. A change of id resets the first-frame flag and sets the play
 * flag back to true. Only while the page is current does it register a first-frame listener on the
 * player, report the switch, and pause on lifecycle stop. FeedSwitchCallback flipping the
 * first-frame flag is what hides the preview.
 */
package app.feed.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView
import app.ui.compose.ImmutableData
import app.ui.topelements.VideoPlayBackControlsElement
import app.ui.topelements.VideoPreviewElement
import kotlin.jvm.internal.Ref
import video.cache.PlaybackSession
import theme.ThemedSurface
import video.viewdata.VideoFeedItem

@Composable
internal fun VideoPlayerElement(
    feedPlayer: PlaybackSession,
    pagerState: PagerState,
    index: Int,
    video: VideoFeedItem,
    onSwitchFeed: (Int) -> Unit,
    pauseClick: () -> Unit,
    playClick: () -> Unit,
    onPlayerAttached: (PlayerView) -> Unit,
    onPreviewLoaded: (String) -> Unit,
    onPlayStarted: (String) -> Unit,
    onPlay: () -> Unit = {},
    autoPlay: Boolean,
) {
    // Starts true. It is set back to true on a new video and on every composition while the page
    // is not current. PausePlayerOnStopObserver and PlayPauseToggle share it, and the controls
    // read its value.
    val isPlaying = remember {
        mutableStateOf(value = true)
    }

    // Only FeedSwitchCallback sets this to true, when a frame is rendered. It returns to false
    // whenever the video id changes. While it is false, the preview branch below is considered.
    val isFirstFrameLoad = remember {
        mutableStateOf(false)
    }

    // Compared with video.id on each composition, to detect that this page is now showing a
    // different video.
    val currentVideoId = remember {
        mutableStateOf("")
    }

    // A new holder on every composition, seeded with the remembered view
    val playerInView = Ref.ObjectRef<PlayerView>()
    playerInView.element = remember<PlayerView?> { null }

    // For example, a page that last handled id A and is recomposed with id B records B. It then
    // clears isFirstFrameLoad so the preview can return, and sets isPlaying back to true.
    if (currentVideoId.value != video.id) {
        // Recorded here too: a page first drawn while the player already plays its video would
        // otherwise undo the first pause.
        currentVideoId.value = video.id
        isFirstFrameLoad.value = false
        if (!isPlaying.value) {
            isPlaying.value = true
        }
    }

    val contextState = LocalContext.current

    // A new instance is built on every composition. The effect below registers whichever instance
    // is current when its keys (session, video, onPlayStarted) last changed.
    val onFeedSwitch = FeedSwitchCallback(
        onPlayStarted,
        video,
        isFirstFrameLoad
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {

        // Moving between a playable and a non-playable video changes the key. Compose then
        // discards the old AndroidView and calls the factory again, instead of updating the
        // existing view.
        key(if (video.isPlayable) "landscape" else "portrait") {
            AndroidView(
                factory = PlayerViewFactory(
                    contextState,
                    video,
                    feedPlayer,
                ),
                onReset = PlayerAttachedCallback(
                    isPlaying,
                    isFirstFrameLoad
                ),
                update = PlayerViewBinder(
                    playerInView,
                    video,
                    isFirstFrameLoad,
                    feedPlayer,
                )
            )
        }
    }

    // autoPlay only decides whether the session-id label is drawn. Nothing is started here.
    if (autoPlay) {
        Text(
            text = "url: ${feedPlayer.sessionId}",
            modifier = Modifier.padding(
                horizontal = ThemedSurface.spacing.horizontalPadding,
                vertical = ThemedSurface.spacing.verticalPadding
            ),
            color = ThemedSurface.palette.labelColor,
            style = ThemedSurface.typography.captionRegular
        )
    }

    // The preview needs three conditions: no frame has rendered yet, the player's current item has
    // a different title (for example, it is still on another page's video), and the video is not
    // playable.
    if (!isFirstFrameLoad.value) {
        val playerNow = feedPlayer.currentItem
        if (playerNow?.title != video.title) {
            // Recording the id (as the reset above does) keeps that reset to once per new video.
            currentVideoId.value = video.id
            if (!video.isPlayable) {
                // The title is the address of the video's first frame image: it is the preview.
                VideoPreviewElement(video.title) { onPreviewLoaded(video.id) }
            }
        }
    }

    // Only the current page touches the shared player and the lifecycle. When this branch leaves
    // composition, both DisposableEffects dispose, which removes the listener and the observer.
    if (pagerState.currentPage == index) {
        // Attached when this page becomes current (or its video changes) and removed when it stops being current.
        DisposableEffect(feedPlayer, video, onPlayStarted) {
            val switchListener = onFeedSwitch
            feedPlayer.player.addListener(switchListener)
            onDispose { feedPlayer.player.removeListener(switchListener) }
        }
        // Keyed on index, so this runs once each time the page becomes current. If
        // playerInView.element is still null at that moment, onPlayerAttached is skipped.
        LaunchedEffect(key1 = index) {
            onSwitchFeed(index)
            playerInView.element?.let(onPlayerAttached)
        }
        // The latest owner is kept here. Because the effect below is keyed on its value, a new
        // owner disposes the old observer and registers a fresh one with the new lifecycle.
        val lifecycleState = rememberUpdatedState(newValue = LocalLifecycleOwner.current)

        DisposableEffect(key1 = lifecycleState.value) {
            val pausePlayerOnStopObserver = PausePlayerOnStopObserver(feedPlayer, isPlaying)
            lifecycleState.value.lifecycle.addObserver(pausePlayerOnStopObserver)

            RemoveLifecycleObserver(pausePlayerOnStopObserver, lifecycleState)
        }
    } else {
        // Writing the same value again does not notify readers, because mutableStateOf uses
        // structural equality by default.
        isPlaying.value = true
    }

    // The toggle is rebuilt only when pauseClick or playClick changes. Reading isPlaying.value
    // here makes this function recompose whenever the flag changes.
    VideoPlayBackControlsElement(
        ImmutableData(video),
        remember(pauseClick, playClick) { PlayPauseToggle(isPlaying, pauseClick, playClick) },
        onPlay,
        isPlaying.value
    )
}
