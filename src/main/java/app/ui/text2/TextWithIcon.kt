/*
 * Lays out a full-width, padded block with a row holding a label and then an icon, vertically
 * centred on each other, and a body text beneath it. Padding, gap, colour and text style are all
 * read from ThemedSurface, so both texts share one colour and one style.
 */
package app.ui.text2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import theme.ThemedSurface

@Composable
fun TextWithIconElement(
    logoText: String,
    text: String,
    icon: Painter
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(ThemedSurface.getPalette().contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = logoText,
                color = ThemedSurface.getComponentTheme().textPrimary,
                style = ThemedSurface.getSpacing().textStyle,
            )
            // The gap is the palette's iconSpacing; because the row is start-arranged, the icon
            // follows the label directly instead of sitting at the row's far end.
            Spacer(modifier = Modifier.width(ThemedSurface.getPalette().iconSpacing))
            Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
            )
        }
        // Filling the width makes long body text wrap at the padded edge rather than sizing to its
        // content.
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(1f),
            color = ThemedSurface.getComponentTheme().textPrimary,
            style = ThemedSurface.getSpacing().textStyle,
        )
    }
}
