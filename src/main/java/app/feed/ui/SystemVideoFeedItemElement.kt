/*
 * Renders one video card of a feed pager as a player with a dim layer and a bottom bar of card
 * info and controls stacked on top. One remembered SystemVideoState holds the card's playback
 * flags. Player callbacks and keyed effects replace it with copies, and the bottom bar reads it on
 * each recomposition to decide whether the info frame shows its button.
 */
package app.feed.ui

import analytics2.TrackContainer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.media3.ui.PlayerView
import app.videoview.SystemCard.VideoCard
import video.cache.PlaybackSession
import theme.AppTheme

@Composable
fun SystemVideoFeedItemElement(
    frame: VideoCard,
    modifier: Modifier,
    feedPlayer: PlaybackSession,
    adsVideoTrack: TrackContainer,
    pagerState: PagerState,
    index: Int,
    isFeedItemVisible: Boolean,
    onSwitchFeed: (Int) -> Unit,
    pauseClick: () -> Unit,
    playClick: () -> Unit,
    showMenuClick: () -> Unit,
    onButtonClick: (String?) -> Unit,
    onPlayerAttached: (PlayerView) -> Unit
) {
    // Remembered without a key, so the state survives recompositions; every write replaces the
    // whole value through copy.
    val videoPlaybackState = remember { mutableStateOf(SystemVideoState()) }

    val title = frame.title
    // Keyed on the title alone, so this effect is cancelled and relaunched only when frame.title
    // changes.
    LaunchedEffect(title) { FeedTitleSyncEffect(frame, videoPlaybackState) }

    val videoId = frame.id
    // Keyed on the id alone, so it relaunches only for a card with a different id, independent of
    // the title effect above.
    LaunchedEffect(videoId) { FeedIdSyncEffect(frame, videoPlaybackState) }

    // Reading the value here subscribes this composable to the state, so a playback toggle
    // recomposes it and rekeys the effect below.
    val isPlaying = videoPlaybackState.value.isPlaying
    // Restarts whenever playback toggles or the card id changes, so any pending button delay from
    // the previous state or card is cancelled first.
    LaunchedEffect(isPlaying, frame.id) { AutoDismissEffect(videoPlaybackState, frame) }
    // A page swiped away stops counting as playing, so its button delay does not run unseen.
    LaunchedEffect(isFeedItemVisible) { if (!isFeedItemVisible) videoPlaybackState.value = videoPlaybackState.value.copy(isPlaying = false) }

    Box(modifier = modifier) {
        // Arguments are positional and must follow VideoPlayerElement's parameter order; the first
        // lambda receives an id, the second a title.
        VideoPlayerElement(
            feedPlayer,
            pagerState,
            index,
            frame,
            onSwitchFeed,
            pauseClick,
            playClick,
            onPlayerAttached,
            // A loaded preview shows the info; the first rendered frame marks this page's video as playing.
            { videoPlaybackState.value = videoPlaybackState.value.copy(id = it, isInfoVisible = true) },
            { videoPlaybackState.value = videoPlaybackState.value.copy(title = it, isPlaying = true) },
            autoPlay = false
        )

        // Box draws children in order, so this layer sits above the player and below the bottom
        // row.
        UpperDimElement()

        // Bottom bar with a gradient so the text stays readable over the video
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(AppTheme.colors.transparent, AppTheme.colors.black.copy(alpha = 0.6f))
                    )
                ),
            verticalAlignment = Alignment.Bottom
        ) {
            val state = videoPlaybackState.value
            // For example, a loaded preview that is not yet playing has isInfoVisible true and
            // isPlaying false, so the info still counts as visible.
            val isVisible = state.isInfoVisible || state.isPlaying

            // The button also needs isButtonEnabled, so a playing card with that flag false shows
            // no button.
            val showButton = isVisible && state.isButtonEnabled

            VideoInfoFrame(
                modifier = Modifier.weight(1f),
                onButtonClick = { onButtonClick(frame.button?.url) },
                onShowMoreClick = { adsVideoTrack.onShowMoreClick(frame) },
                frame = frame,
                visible = showButton
            )

            // The info frame's weight lets it fill only the width left after these controls.
            VideoControls(
                frame = frame,
                showMenuClick = showMenuClick,
                modifier = Modifier.padding(
                    end = AppTheme.dimens.paddingMedium,
                    bottom = AppTheme.dimens.paddingLarge
                )
            )
        }
    }
}
