package ui.shadowbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import theme.ThemedSurface

/**
 * A dimming shade over a card's picture with a message in its middle, for a card whose content
 * can't be shown (a blocked video, one under moderation).
 */
object ShadowBox {

    @Composable
    fun Content(text: String) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemedSurface.palette.overlay),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                modifier = Modifier.padding(ThemedSurface.spacing.small),
                color = ThemedSurface.colors.white,
                textAlign = TextAlign.Center,
                style = ThemedSurface.typography.captionRegular,
            )
        }
    }
}
