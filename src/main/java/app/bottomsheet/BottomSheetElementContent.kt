/*
 * Stacks an optional title above the caller's sheet content in one column.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun BottomSheetElementContent(
	title: String?,
	sheetContent: @Composable ColumnScope.() -> Unit
) {
	Column(modifier = Modifier) {
		// A null title adds no row, so the sheet content starts at the top.
		title?.let {
			BottomSheetTitle(title = title)
		}
		sheetContent()
	}
}
