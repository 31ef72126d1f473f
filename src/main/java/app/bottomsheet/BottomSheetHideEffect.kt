/*
 * Suspending callable that, when the scaffold's sheet is fully expanded, clears focus without
 * forcing it and hides the software keyboard. In any other sheet state it does nothing.
 */
package app.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

@OptIn(ExperimentalMaterial3Api::class)
internal class BottomSheetHideEffect(
	private val scaffoldState: BottomSheetScaffoldState,
	private val bottomSheetController: FocusManager,
	private val dismissCallback: SoftwareKeyboardController?
) {
	suspend operator fun invoke(scope: CoroutineScope) {
		when (scaffoldState.bottomSheetState.currentValue) {
			SheetValue.Expanded -> {
				bottomSheetController.clearFocus(false)
				// The keyboard controller may be null, and then only focus is cleared.
				dismissCallback?.hide()
			}

			else -> Unit
		}
	}
}
