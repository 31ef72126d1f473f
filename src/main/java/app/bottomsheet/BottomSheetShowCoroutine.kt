/*
 * Suspending callable that hides the given sheet in the same way as BottomSheetHideCoroutine. The
 * scrim's tap modifier launches it.
 */
package app.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class BottomSheetDismissCoroutine(
	private val sheetState: SheetState
) {
	suspend operator fun invoke(scope: CoroutineScope) {
		sheetState.hide()
	}
}
