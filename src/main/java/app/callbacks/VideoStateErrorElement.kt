/*
 * Shows a centered, themed message explaining why a feed video cannot be played. The four cases
 * are blocked by a moderator, still on moderation, not found and deleted, and each maps to its own
 * string resource.
 */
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
import us.calrivo.R
import us.calrivo.videofeed.controller.store.VideosFeedState

@Composable
fun BoxScope.VideoStateErrorElement(videoErrorState: VideosFeedState.VideoStateError) {
    Text(
        text = stringResource(
            when (videoErrorState) {
                // None has no message, so passing it throws IllegalStateException during
                // composition; callers must show this element only for a real error state.
                VideosFeedState.VideoStateError.None -> throw IllegalStateException("unknown content type: $videoErrorState")
                VideosFeedState.VideoStateError.BlockedByModerator -> R.string.feed_video_blocked_by_moderator
                VideosFeedState.VideoStateError.OnModeration -> R.string.feed_video_on_moderation
                VideosFeedState.VideoStateError.NotFound -> R.string.feed_video_not_found
                VideosFeedState.VideoStateError.Deleted -> R.string.feed_video_deleted
            }
        ),
        modifier = Modifier.align(Alignment.Center).padding(horizontal = ThemedSurface.spacing.horizontalPadding),
        style = ThemedSurface.typography.bodyRegular,
        color = ThemedSurface.palette.textPrimary,
        textAlign = TextAlign.Center,
    )
}
