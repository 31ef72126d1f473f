/*
 * Builds a modifier factory for Modifier.composed, so the remember call inside runs during
 * composition and each use site keeps its own interaction source.
 */
package forceupdate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Clickable without indication, for use with Modifier.composed
internal fun ClickableModifier(
    onClick: () -> Unit,
): @Composable Modifier.() -> Modifier = {
    val interactionSource = remember {
        // Remembered so that recompositions reuse one source instead of creating a new one.
        MutableInteractionSource()
    }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = true,
        onClick = { onClick() },
    )
}
