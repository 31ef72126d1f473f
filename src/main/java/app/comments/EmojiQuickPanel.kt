/*
 * Draws a full-width row of eight fixed emoji, each a tappable text that passes its own emoji
 * string to one shared callback.
 */
package app.comments

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.sp
import theme.ThemedSurface

/**
 * Spacers on both sides mean neighbouring buttons end up separated by two elementGap widths.
 */
@Composable
fun RowScope.EmojiButton(
    text: String,
    onClick: (String) -> Unit
) {
    Spacer(modifier = Modifier.size(ThemedSurface.spacing.elementGap))

    // composed gives ClickableModifier.invoke the composable context its remember call needs;
    // weight with fill false lets buttons share spare width without stretching.
    val modifier: Modifier = Modifier
        .composed { ClickableModifier(onClick, text).invoke(this) }
        .weight(1f, fill = false)

    // Worked example: at fontScale 1.5 the size becomes 20 / 1.5 ≈ 13.3 sp, which renders at the
    // physical size of 20 sp at scale 1.0.
    Text(
        text = text,
        modifier = modifier,
        // Divided by the font scale so the emoji size ignores the system font setting
        fontSize = (20.sp.value / LocalDensity.current.fontScale).sp
    )

    Spacer(modifier = Modifier.size(ThemedSurface.spacing.elementGap))
}

@Composable
fun EmojiQuickPanelElement(onClick: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = ThemedSurface.spacing.verticalPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val emojis = listOf("🎉", "🤟", "😘", "❤", "🔥", "😍", "💯", "😢")
        var index = 0
        while (index < emojis.size) {
            val emoji = emojis[index]
            EmojiButton(text = emoji, onClick = onClick)
            index++
        }
    }
}
