package app.callbacks

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import theme.ThemedSurface
import us.calrivo.videofeed.controller.store.VideosFeedState

/**
 * Maps each non-None error state to a centered message; None has no message and is treated as a
 * caller error.
 */
@Composable
fun BoxScope.VideoStateErrorElement(videoErrorState: VideosFeedState.VideoStateError) {
    Text(
        text = stringResource(
            when (videoErrorState) {
                // None must be filtered out before this is called, otherwise composition throws.
                VideosFeedState.VideoStateError.None -> throw IllegalStateException("unknown content type: $videoErrorState")
                VideosFeedState.VideoStateError.BlockedByModerator -> 2131951917
                VideosFeedState.VideoStateError.OnModeration -> 2131952342
                VideosFeedState.VideoStateError.NotFound -> 2131951916
                VideosFeedState.VideoStateError.Deleted -> 2131951915
            }
        ),
        modifier = Modifier.align(Alignment.Center).padding(horizontal = ThemedSurface.spacing.horizontalPadding),
        style = ThemedSurface.typography.bodyRegular,
        color = ThemedSurface.palette.textPrimary,
        textAlign = TextAlign.Center,
    )
}
