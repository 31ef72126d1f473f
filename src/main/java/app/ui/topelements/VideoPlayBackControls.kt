/*
 * Fills the available space with a gesture area that sends single taps to onClick and double taps
 * to onDoubleClick through combinedClickable. Unless hideIcon is set, it also centres a thumbnail
 * icon in that area, tinted with the palette's playbackIcon colour and sized by the theme's
 * size48.
 */
package app.ui.topelements

import us.calrivo.R

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.compose.ImmutableData
import app.ui.compose.combinedClickable
import theme.ThemedSurface

@Composable
fun VideoPlayBackControlsElement(
    key :  ImmutableData<Any>,
    onClick: () -> Unit,
    onDoubleClick: () -> Unit,
    hideIcon: Boolean
) {

    val coroutineScope = rememberCoroutineScope()

    // fillMaxSize is applied before combinedClickable, so the clickable area is the whole box, not
    // just the icon. No long-press handler is passed here.
    Box(
        modifier = Modifier.fillMaxSize().combinedClickable(
            key = key.data, scope = coroutineScope,
            onClick = onClick, onDoubleTap = onDoubleClick
        )
    ) {
        // Hiding the icon removes only the drawing; the box and its tap handling stay in place.
        if (!hideIcon) {
            Icon(
                modifier = Modifier.size(
                    ThemedSurface.dimens.size48).align(Alignment.Center),
                painter = painterResource(R.drawable.thumbnail),
                contentDescription = null,
                tint = ThemedSurface.getPalette().playbackIcon
            )
        }
    }

}
