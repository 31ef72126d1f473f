/*
 * Shows a string resource as text 55% as wide as the enclosing Column, centred horizontally, in
 * the caller's colour and ThemedSurface's relative-width style.
 */
package app.ui.text2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import theme.ThemedSurface

@Composable
fun ColumnScope.TextWithRelativeWidth(modifier: Modifier, rid: Int, color: Color) {
    val text = stringResource(rid)
    // Caller modifiers come before the width, so caller padding shrinks the space the fraction is
    // taken from; in a 400dp column with no padding the text is 220dp wide.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth(0.55f)
            .align(Alignment.CenterHorizontally),
        color = color,
        style = ThemedSurface.getSpacing().relativeWidthTextStyle,
    )
}
