/*
 * Shows a counter cell in a Row: the Long value is turned into text by DurationFormatter with the
 * current context's resources, then shown in bold number style above a caption label in a
 * top-aligned column. Whether the column reacts to taps depends on whether a callback is passed.
 */
package app.profile4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.format.DurationFormatter
import modifiers.optionalClickable
import theme.AppTheme

/**
 * One counter cell showing a formatted count above a one-line label. When onClick is null, the
 * cell is not clickable.
 */
@Composable
fun RowScope.CounterElement(
    value: Long,
    label: String,
    onClick: (() -> Unit)?
) {
    // The string is rebuilt on every recomposition because nothing caches it.
    val durationString = DurationFormatter
        .format(value, LocalContext.current.resources)

    // The click wrapper is remembered per onClick instance, so it stays the same across
    // recompositions until a different callback arrives; the wrapper ignores its argument.
    Column(
        modifier = Modifier
            .padding(start = AppTheme.dimensions.counterStartPadding)
            .widthIn(min = AppTheme.dimensions.counterMinWidth)
            // Clickable only when a callback is given
            .optionalClickable(
                onClick != null,
                remember(onClick) { { _ -> onClick?.invoke() } },
                null,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // widthIn sets only a minimum, so one-line text may still widen the cell.
        Text(
            text = durationString,
            color = AppTheme.colors.textPrimary,
            maxLines = 1,
            style = AppTheme.typography.numbersBold,
        )

        Text(
            text = label,
            color = AppTheme.colors.textPrimary,
            maxLines = 1,
            style = AppTheme.typography.captionRegular,
        )
    }
}
