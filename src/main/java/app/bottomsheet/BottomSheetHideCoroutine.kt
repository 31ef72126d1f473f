/*
 * Suspending callable that hides the given sheet. The back press handler in
 * BottomSheetScaffoldContent launches it, and it returns when SheetState.hide completes.
 */
package app.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class BottomSheetHideCoroutine(
	private val sheetState: SheetState
) {
	suspend operator fun invoke(scope: CoroutineScope) {
		sheetState.hide()
	}
}
