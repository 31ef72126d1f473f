package ui.layout2

import androidx.compose.ui.Alignment as AlignmentVertical

sealed class VerticalAlignment {
    object Top : VerticalAlignment()
    object Center : VerticalAlignment()

    // Built from a vertical alignment; the alignment is only checked, not stored.
    class Bottom(vertical: AlignmentVertical.Vertical) : VerticalAlignment()

    companion object {
        /**
         * Top and CenterVertically map to Top and Center; any other vertical alignment maps to
         * Bottom.
         */
        fun vertical(vertical: AlignmentVertical.Vertical): VerticalAlignment = when (vertical) {
            AlignmentVertical.Top -> Top
            AlignmentVertical.CenterVertically -> Center
            else -> Bottom(vertical)
        }
    }
}
