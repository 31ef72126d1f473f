/*
 * Renders text as a stored composable lambda. When useAltStyle is true it calls ModelText, driven
 * by a ThemeModel; otherwise it calls a plain Material Text that shows the text string.
 */
package app.compose.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

internal class StyledTextLambda(
    private val useAltStyle: Boolean,
    private val model: ThemeModel,
    private val modifier: Modifier,
    private val color: Color,
    private val overflow: TextOverflow,
    private val maxLines: Int,
    private val minLines: Int,
    private val style: TextStyle,
    private val text: String
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // Masking with 11 keeps bits 0, 1 and 3. For i = 2 the result is 2, and the body is
        // skipped while the composer is skipping; for i = 3 the result is 3, and the body always
        // runs.
        if ((i and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (useAltStyle) {
            val composer2 = composer
            // Each branch opens a group with its own key, so flipping useAltStyle replaces the
            // previous branch's slots instead of reusing them.
            composer2.startReplaceableGroup(1555911564)
            val textStyle = style
            // Only this branch turns soft wrapping off, and it ignores text; the other branch
            // ignores model.
            ModelText(
                model = model,
                modifier = modifier,
                color = color,
                overflow = overflow,
                softWrap = false,
                maxLines = maxLines,
                minLines = minLines,
                style = textStyle,
                composer = composer
            )
            composer2.endReplaceableGroup()
        } else {
            val composer3 = composer
            composer3.startReplaceableGroup(1556203026)
            Text(
                text = text,
                modifier = modifier,
                color = color,
                overflow = overflow,
                maxLines = maxLines,
                minLines = minLines,
                style = style,
                composer = composer
            )
            composer3.endReplaceableGroup()
        }
    }
}
