/*
 * Draws a full-width tappable row with an optional leading icon, a label that fills the free width
 * and an optional trailing chevron. Spacing and typography come from ThemedSurface, and both icon
 * tints default to textColor.
 */
package app.selection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import theme.ThemedSurface
import us.calrivo.R

@Composable
fun CellImageTextElement(icon: Int? = null, 
                         text: String, 
                         onClick: () -> Unit, 
                         textColor: Color, 
                         trailingIconTint: Color = textColor, 
                         showTrailingIcon: Boolean = true, 
                         leadingIconTint: Color = textColor) {
    // clickable comes before padding, so taps on the padded border also trigger onClick; swapping
    // the two would shrink the touch area to the inner content.
    val modifier = Modifier.fillMaxWidth()
        .clickable { onClick() }
        .padding(ThemedSurface.getPalette().spacing)
    val alignment = Alignment.CenterVertically
    Row(modifier, verticalAlignment = alignment) {
        // A null icon id adds neither the leading icon nor its end padding, so the text then
        // starts at the row's padding.
        if (icon != null) {
            val iconPadding = Modifier.padding(end = ThemedSurface.getPalette().iconSpacing)
            Icon(painterResource(icon), null, iconPadding, leadingIconTint)
        }
        // Weight 1f gives the text all the width left over, which pushes the spacer and chevron to
        // the row's end.
        Text(text, Modifier.weight(1f), textColor, style = ThemedSurface.getTypography().bodyRegular)
        // The spacer stays even when the chevron is hidden, so the text never reaches the padding
        // on that side.
        Spacer(Modifier.width(ThemedSurface.getPalette().spacing))
        if (showTrailingIcon) {
            // drawable resource shown at the end of the cell
            Icon(painterResource(R.drawable.ic_chevron_right), null, tint = trailingIconTint)
        }
    }
}
