/*
 * Builds the sheet's visible body: a clipped column on the secondary background holding a drag
 * handle, an optional title and the caller's content, centred horizontally.
 */
package app.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import theme.ThemedSurface

@Composable
fun BottomSheetLayout(
    modifier: Modifier = Modifier,
    title: String?, // <-- optional title
    sheetContent: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier comes after clip and background, so any padding it adds lands inside
    // the themed shape.
    Column(
        modifier = Modifier
            .clip(ThemedSurface.shapes.bottomSheet)
            .background(ThemedSurface.componentTheme.backgroundSecondary)
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BottomSheetDragHandle()
        // A null title leaves out the title row.
        title?.let {
            BottomSheetTitle(title = it)
        }
        sheetContent()
    }
}
