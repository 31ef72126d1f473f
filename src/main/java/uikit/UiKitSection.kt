/*
 * Renders one showcase block: a caption showing the description, a spacer, the supplied content
 * centred across the width, then a divider. Spacing, text style and colours come from
 * ThemedSurface, so the block follows the active theme.
 */
package uikit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.ThemedSurface

@Composable
fun UiKitSection(
    description: String,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(ThemedSurface.getPalette().spacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = description,
            style = ThemedSurface.getTypography().captionRegular,
            color = ThemedSurface.getComponentTheme().textPrimary
        )

        Spacer(modifier = Modifier.height(ThemedSurface.getPalette().spacing))

        // This overrides the column's start alignment for the box alone, so the showcased content
        // is centred.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }

    // The divider sits outside the Column, so the caller's layout places it after the block,
    // without the column padding.
    Divider(
        modifier = Modifier
            .height(ThemedSurface.getPalette().dividerHeight),
        color = ThemedSurface.getComponentTheme().divider
    )
}
