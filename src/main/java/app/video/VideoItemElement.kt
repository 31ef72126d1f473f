/*
 * Draws a fixed-width clickable video card with the preview image filling it and one overlay
 * chosen on top. A blocked video shows the blocked message. Otherwise a video under moderation
 * shows the moderation message. Only when neither flag is set is the view count shown, at the
 * bottom start corner. ViewCount builds that row from an eye icon and a single-line caption,
 * taking sizes, spacing and colors from ThemedSurface.
 */
package app.video

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image2.UrlImage
import app.format.DurationFormatter
import ui.shadowbox.ShadowBox
import layout.textModifier
import us.calrivo.R
import theme.ThemedSurface

/**
 * Shared width for every card; no height is set here, so the card's height comes from the parent's
 * constraints and the Box content.
 */
val cardWidth = 180.dp

@Composable
fun VideoItemElement(videoItem: VideoItem, onClick: (String, String) -> Unit) {
    // Keyed on both inputs so the lambda is rebuilt when the item or callback changes; otherwise a
    // recomposed card would report a stale id or call an old handler. The handler gets the video's
    // id and its author's id.
    val clickAction = remember(videoItem, onClick) { { onClick(videoItem.id, videoItem.userId) } }

    val backgroundModifier = Modifier.width(cardWidth)
    // clickable is chained after width, so the tap area covers the whole card width.
    val clickableModifier = backgroundModifier.clickable(onClick = clickAction)
    Box(modifier = clickableModifier) {
        // The image is loaded lazily through a provider remembered per item
        val imageModel = remember(videoItem) { { videoItem.previewUrl } }
        UrlImage(imageModelProvider = imageModel, modifier = Modifier.fillMaxSize())

        // Branch order matters: a video flagged both blocked and under moderation shows only the
        // blocked message, since when takes the first true branch.
        when {
            videoItem.isBlocked -> {
                val message: String = stringResource(R.string.this_video_was_blocked)
                ShadowBox.Content(text = message)
            }
            videoItem.isOnModeration -> {
                val message: String = stringResource(R.string.this_video_is_under_moderation)
                ShadowBox.Content(text = message)
            }
            else -> {
                val countModifier = Modifier.padding(ThemedSurface.palette.contentPadding)
                // Padding is applied before fillMaxWidth, so the row spans the card but its
                // content is inset; align pins it to the bottom start of the Box.
                val weightedModifier: Modifier = countModifier.fillMaxWidth(1.0f).align(Alignment.BottomStart)

                ViewCount(count = videoItem.viewCount, modifier = weightedModifier)
            }
        }
    }
}

@Composable
fun ViewCount(count: Long, modifier: Modifier) {
    val context = LocalContext.current
    // The resources are handed to the formatter below along with the count.
    val resources = context.getResources()

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val eyeIcon = painterResource(R.drawable.ic_eye)

        val iconModifier = Modifier.size(ThemedSurface.palette.iconSize)
        Icon(
            painter = eyeIcon,
            contentDescription = null,
            modifier = iconModifier,
            tint = ThemedSurface.colors.white
        )

        val countText = DurationFormatter.format(count, resources)
        val textColor = ThemedSurface.colors.white
        val textStyle = ThemedSurface.spacing.caption

        val textModifier = Modifier.padding(start = ThemedSurface.palette.iconSpacing)

        // One line with no soft wrap: a long formatted count is cut with an ellipsis instead of
        // wrapping under the icon.
        Text(
            text = countText,
            modifier = textModifier.textModifier(),
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = textStyle
        )
    }
}
