/*
 * Shows a circular, clickable close icon that calls onClear, and renders nothing while the text is
 * empty.
 */
package app.ui

import us.calrivo.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import theme.ThemedSurface

@Composable
internal fun ClearButtonContent(text: String, onClear: () -> Unit) {
    if (text.isNotEmpty()) {
        // remember(onClear) keeps the same click lambda until onClear changes; padding is applied
        // after clickable, so the padded area is part of the circular touch target.
        val plus = Modifier.clip(CircleShape).clickable(
            onClick = remember(onClear) { { onClear() } }
        )
        val modifier = plus.padding(ThemedSurface.palette.smallSpacing)
        Image(
            painterResource(id = R.drawable.ic_close),
            contentDescription = null,
            modifier = modifier
        )
    }
}
