package ui.tabbar

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit

class TextLayoutListener(
    val initialSize: TextUnit,
    val onSizeUpdate: (TextUnit) -> Unit,
) : Function1<TextLayoutResult, Unit> {
    /**
     * The size is always computed from initialSize, so repeated ellipsis yields 90% of the start
     * size each time, not a further 10% per pass.
     */
    override fun invoke(result: TextLayoutResult) {
        // Shrink the font by 10% while the last line is still ellipsized.
        if (result.isLineEllipsized(result.lineCount - 1)) {
            onSizeUpdate(initialSize * 0.9f)
        }
    }
}
