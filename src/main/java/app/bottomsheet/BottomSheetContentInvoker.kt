/*
 * Internal composable that passes the sheet state, optional title, container color, screen content
 * and sheet content to BottomSheetScaffold unchanged and in the same order, adding nothing of its
 * own.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BottomSheetContentInvoker(
	sheetState: SheetState,
	title: String?,
	containerColor: Color,
	content: @Composable () -> Unit,
	sheetContent: @Composable ColumnScope.() -> Unit
) {
	BottomSheetScaffold(sheetState, title, containerColor, content, sheetContent)
}
