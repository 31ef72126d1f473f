/*
 * Draws a section header: a spacer sized by itemSpacing, the text in the themed header colour and
 * style, then a spacer sized by sectionSpacing.
 */
package app.ui2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.ThemedSurface

@Composable
internal fun Header(text: String) {
    Spacer(Modifier.size(ThemedSurface.palette.itemSpacing))
    Text(
        text = text,
        color = ThemedSurface.componentTheme.headerTextColor,
        style = ThemedSurface.spacing.headerTextStyle
    )
    // Modifier.size sets both width and height, so the gap works in whichever direction the parent
    // lays out.
    Spacer(Modifier.size(ThemedSurface.palette.sectionSpacing))
}
