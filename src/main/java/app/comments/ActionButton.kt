/*
 * Draws a full-height clickable action button of the palette's width, filled with the given color,
 * with a themed icon centered in it. It passes the Box and the Icon to LogRecompositions, each
 * with a tag and the Icon's arguments where it has any.
 */
package app.comments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import recomposition.LogRecompositions
import theme.ThemedSurface

/**
 * This is padding on every side, applied before the background, so two neighbouring buttons leave
 * a 1dp gap (0.5 + 0.5) between their fills.
 */
val ActionButtonSpacing = 0.5.dp

@Composable
fun ActionButton(
    onClick: () -> Unit,
    color: Color,
    iconRes: Int
) {
    // Padding comes before background and clickable, so both the colored fill and the touch area
    // are inset by ActionButtonSpacing inside the fixed width.
    Box(
        modifier = Modifier.width(ThemedSurface.palette.actionButtonWidth)
            .fillMaxHeight()
            .padding(ActionButtonSpacing)
            .background(color)
            .clickable(onClick = onClick)
    ) {
        val painter = painterResource(iconRes)
        val iconColor = ThemedSurface.componentTheme.iconPrimary
        // A null contentDescription gives the icon no accessibility label.
        Icon(
            painter,
            null,
            Modifier.align(Alignment.Center).size(ThemedSurface.palette.iconSize),
            iconColor
        )

        LogRecompositions("ActionButton.kt:ActionButton:Icon", mapOf(
            "painter" to painter,
            "contentDescription" to null,
            "tint" to iconColor
        ))
    }

    LogRecompositions("ActionButton.kt:ActionButton:Box", emptyMap())
}
