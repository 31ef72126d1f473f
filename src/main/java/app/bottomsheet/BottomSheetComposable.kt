/*
 * Modifier extension that makes its element respond to taps, with no ripple, by hiding the given
 * sheet. The scrim in BottomSheetScaffoldContent attaches it while the sheet is expanded.
 */
package app.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Click without ripple that dismisses the sheet; applied through Modifier.composed.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Modifier.BottomSheetComposable(
	coroutineScope: CoroutineScope,
	sheetState: SheetState
):Modifier =this
	.clickable(
		interactionSource = remember { MutableInteractionSource() },
		indication = null
	) {
		// SheetState.hide suspends while the sheet animates, so it runs in a new coroutine rather
		// than inside the click callback.
		coroutineScope.launch { BottomSheetDismissCoroutine(sheetState)(this) }
	}
