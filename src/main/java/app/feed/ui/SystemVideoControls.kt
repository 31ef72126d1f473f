/*
 * Shows a single menu control, centered in a column under a video card, and only when the card has
 * at least one action. Tapping the control calls showMenuClick.
 */
package app.feed.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.compose.ImmutableData
import app.videoview.SystemCard
import theme.ThemedSurface
import app.ui.topelements.VideoControlsItemElement
import us.calrivo.R

@Composable
fun VideoControls(
    frame: SystemCard.VideoCard,
    showMenuClick: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With an empty actions list, neither the spacer nor the control is composed, so the
        // column adds no height of its own.
        if (frame.actions.isNotEmpty()) {
            Spacer(modifier = Modifier.height(ThemedSurface.getPalette().itemSpacing))
            // The frame is wrapped in ImmutableData before it is passed on. A null text means the
            // control shows only its icon.
            VideoControlsItemElement(
                key = ImmutableData(frame),
                onClick = showMenuClick,
                imageRes = R.drawable.rectange_bg,
                text = null
            )
        }
    }
}
