package app.feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import theme.ThemedSurface

/**
 * Must be called inside a Box, since it aligns itself to the parent's top center and spans its
 * full width.
 */
@Composable
fun BoxScope.UpperDimElement() {
    // Gradient strip at the top edge that dims the content below it.
    val baseModifier = Modifier
        .align(Alignment.TopCenter)
        .fillMaxWidth(1.0f)
        // As tall as the status bar inset plus the feed tabs row that sits on the dim.
        .height(ThemedSurface.palette.topInset + ThemedSurface.palette.tabRowHeight)
        .background(
            brush = Brush.verticalGradient(
                listOf(
                    ThemedSurface.componentTheme.black.copy(alpha = 0.6f),
                    ThemedSurface.componentTheme.transparent
                )
            )
        )

    // The strip only draws its gradient background and holds no content, so it adds no touch
    // handling of its own.
    Box(modifier = baseModifier)
}
