/*
 * Lays out a centred numeric keypad as three columns of digit buttons, with an optional delete
 * icon at the bottom right. Every digit button gets the same enabled flag and digit callback. The
 * gaps between columns and between rows both come from the theme palette's spacing, so one value
 * sets the whole grid.
 */
package app.pin2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import theme.ThemedSurface
import us.calrivo.R

object DigitKeyBoard {
    @JvmStatic
    @Composable
    fun digitKeyboard(
        onDigitClick: (Int) -> Unit,
        deleteVisible: Boolean,
        enabled: Boolean,
        onDeleteClick: () -> Unit
    ) {
        // Takes the full width and centres the columns, so the keypad sits in the middle of any
        // parent width.
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Center
        ) {
            // Digits are placed column by column rather than row by row: the left column holds 1,
            // 4, 7, the middle holds 2, 5, 8, 0 and the right holds 3, 6, 9.
            Column(
                verticalArrangement = Arrangement.spacedBy(ThemedSurface.palette.spacing)
            ) {
                DigitButton(1, enabled, onDigitClick)
                DigitButton(4, enabled, onDigitClick)
                DigitButton(7, enabled, onDigitClick)
            }
            Spacer(modifier = Modifier.size(ThemedSurface.palette.spacing))
            Column(
                verticalArrangement = Arrangement.spacedBy(ThemedSurface.palette.spacing)
            ) {
                DigitButton(2, enabled, onDigitClick)
                DigitButton(5, enabled, onDigitClick)
                DigitButton(8, enabled, onDigitClick)
                // Only the middle column has a fourth entry, so 0 sits under 8 and the left
                // column's fourth slot stays empty.
                DigitButton(0, enabled, onDigitClick)
            }
            Spacer(modifier = Modifier.size(ThemedSurface.palette.spacing))
            Column(
                verticalArrangement = Arrangement.spacedBy(ThemedSurface.palette.spacing)
            ) {
                DigitButton(3, enabled, onDigitClick)
                DigitButton(6, enabled, onDigitClick)
                DigitButton(9, enabled, onDigitClick)
                // When deleteVisible is false, nothing fills the slot to the right of 0; when
                // true, tapping the icon calls onDeleteClick.
                if (deleteVisible) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_delete),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(ThemedSurface.palette.iconPadding)
                            .clickable(onClick = onDeleteClick)
                    )
                }
            }
        }
    }
}
