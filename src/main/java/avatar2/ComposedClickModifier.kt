/*
 * Wraps a click action as a modifier step; invoke must run during composition because it remembers
 * state.
 */
package avatar2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class ComposedClickModifier(private val onClick: () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun invoke(outer: Modifier): Modifier {
        // Remembered so one interaction source survives recompositions of this call.
        val interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
        // No ripple indication is drawn; the click goes through DelegatingThunk kind 0.
        return outer.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = DelegatingThunk(0, onClick) as () -> Unit,
        )
    }
}
