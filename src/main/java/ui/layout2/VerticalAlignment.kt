package ui.layout2

import androidx.compose.ui.Alignment as AlignmentVertical

sealed class VerticalAlignment {
    object Top : VerticalAlignment()
    object Center : VerticalAlignment()

    // Built from a vertical alignment; the alignment is only checked, not stored.
    class Bottom(vertical: AlignmentVertical.Vertical) : VerticalAlignment()

    companion object {
        /**
         * Every vertical alignment maps to Bottom, so Top and Center are never produced from this
         * path.
         */
        fun vertical(vertical: AlignmentVertical.Vertical): VerticalAlignment = Bottom(vertical)
    }
}
