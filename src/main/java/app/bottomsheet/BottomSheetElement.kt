package app.bottomsheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** Whether a screen's modal sheet is shown; screens show and hide it from their effect handlers. */
class BottomSheetState {
    var isVisible by mutableStateOf(false)
        private set

    fun show() { isVisible = true }

    fun hide() { isVisible = false }
}

@Composable
fun rememberBottomSheetState(): BottomSheetState = remember { BottomSheetState() }

/** A modal sheet with an optional title over [content], composed only while [state] is visible. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetElement(state: BottomSheetState, title: String?, content: @Composable ColumnScope.() -> Unit) {
    if (!state.isVisible) return
    ModalBottomSheet(onDismissRequest = state::hide) {
        BottomSheetElementContent(title, content)
    }
}
