/*
 * Stores every argument of a ComponentText call so that the call can run later as a (Composer,
 * Int) -> Unit value.
 */
package app.compose.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

internal class TextLambda(
    private val text: String,
    private val modifier: Modifier,
    private val color: Color,
    private val textAlign: TextAlign?,
    private val style: TextStyle,
    private val maxLines: Int,
    private val minLines: Int,
    private val overflow: TextOverflow,
    private val changedFlags: Int
) : (Composer, Int) -> Unit {
    /**
     * The int passed at invoke time is ignored. The changed mask comes from the constructor's
     * changedFlags with its lowest bit set, so flags 4 become 5.
     */
    override fun invoke(composer: Composer, words: Int) {
        ComponentText(
            text = text,
            modifier = modifier,
            color = color,
            textAlign = textAlign,
            style = style,
            maxLines = maxLines,
            minLines = minLines,
            overflow = overflow,
            composer = composer,
            changed = updateChangedFlags(changedFlags or 1)
        )
    }
}
