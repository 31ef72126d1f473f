/*
 * Wraps a click callback and its label into a reusable modifier factory that makes any element
 * clickable with no visual press indication.
 */
package app.comments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class ClickableModifier(
    private val onClick: (String) -> Unit,
    private val label: String
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // A fresh interaction source is remembered at each composition position where this is
        // invoked.
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = ParamAction(onClick, label)
        )
    }
}
