/*
 * Draws the screen content and, while the sheet is expanded, covers it with a half-transparent
 * black scrim and takes over the back press. A tap on the scrim or a back press hides the sheet in
 * a coroutine launched on the given scope.
 */
package app.bottomsheet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetScaffoldContent(
	content: @Composable () -> Unit,
	scaffoldState: BottomSheetScaffoldState,
	coroutineScope: CoroutineScope,
	sheetState: SheetState
) {
	// Content is emitted first, so the scrim Box drawn after it lies on top and catches taps.
	content()
	val expanded =
		scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded

	// In any other sheet state, the scrim and BackHandler leave composition, so taps reach the
	// content and back presses go to other handlers.
	if (expanded)
	{
		// screen click modifier
		Box(
			modifier = Modifier
				.fillMaxSize()
				.background(Color.Black.copy(alpha = 0.5f))
				.composed { BottomSheetComposable(coroutineScope, sheetState) }
		)
		BackHandler {
			coroutineScope.launch { BottomSheetHideCoroutine(sheetState)(this) }
		}
	}
}
