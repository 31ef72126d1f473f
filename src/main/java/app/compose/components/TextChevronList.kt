package app.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppTheme
import theme.ThemedSurface

/** TEXT BLOCK */
@Composable
fun TextChevronList(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    textColor: Color,
    dividerColor: Color,
    chevronStates: List<TextChevronState>
) {
    // The background and its rounded corners are applied to the caller's modifier, so they sit on
    // top of the caller's own size and padding.
    val color = modifier.background(backgroundColor, RoundedCornerShape(ThemedSurface.palette.cornerRadius))
    Column(
        modifier = color,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each item is followed by a divider except the last one. An empty list draws only the
        // background.
        chevronStates.forEachIndexed { index, chevronState ->
            val options = chevronState.iconRes
            TextChevronClickableItem(
                onItemClick = chevronState.onItemClick,
                text = chevronState.text,
                textColor = textColor,
                leftIconRes = options
            )

            // Divider between items, indented further when the item has a left icon
            if (index != chevronStates.lastIndex) {
                // Start padding for the divider under this item. Items with a left icon
                // (iconRes not null) start under the text, past the icon; the others at the row padding.
                val numeral = if (options != null) {
                    AppTheme.dimens.itemPadding + AppTheme.dimens.imageSize + AppTheme.dimens.iconSpacing
                } else {
                    AppTheme.dimens.itemPadding
                }
                // A 1.dp row filled with dividerColor that spans the width left after the start
                // padding.
                Box(
                    modifier = Modifier
                        .padding(start = numeral)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(dividerColor)
                )
            }
        }
    }
}
