package app.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.ThemedSurface
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetScaffold(
    sheetState: SheetState,
    title: String?,
    containerColor: Color = ThemedSurface.componentTheme.backgroundSecondary,
    content: @Composable () -> Unit = BottomSheetComposables.contentLambda,
    sheetContent: @Composable ColumnScope.() -> Unit
) {
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on sheetState so that passing a different sheet state builds a new scaffold state,
    // while the snackbar host survives recompositions.
    val scaffoldState = remember(sheetState, snackbarHostState) {
        BottomSheetScaffoldState(
            bottomSheetState = sheetState,
            snackbarHostState = snackbarHostState
        )
    }

    // Scope is tied to this composition, so a hide started from a tap is cancelled if the scaffold
    // leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Reruns each time the sheet settles in a new value, and acts only when that value is Hidden.
    LaunchedEffect(scaffoldState.bottomSheetState.currentValue) {
        // Drop focus and the keyboard once the sheet is hidden
        if (scaffoldState.bottomSheetState.currentValue == SheetValue.Hidden) {
            focusManager.clearFocus()
            // The controller is null when no software keyboard controller is available, and then
            // only focus is cleared.
            keyboardController?.hide()
        }
    }

    // A zero peek height leaves no collapsed strip, so a sheet that is not shown is fully off
    // screen.
    val sheetPeekHeight: Dp = 0.dp

    androidx.compose.material3.BottomSheetScaffold(
        sheetContent = {
            BottomSheetLayout(title = title, sheetContent = sheetContent)
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = sheetPeekHeight,
        sheetContainerColor = containerColor,
        // BottomSheetLayout draws the sheet's drag handle itself.
        sheetDragHandle = null,
        containerColor = Color.Transparent,
        content = {
            content()
            // Tapping outside the expanded sheet hides it
            if (scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
                // Drawn after content so it sits on top and takes taps meant for content, and only
                // while the sheet is expanded: a hide settles on the zero-height PartiallyExpanded,
                // so a hidden sheet leaves content usable.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { coroutineScope.launch { sheetState.hide() } }
                )
            }
        }
    )
}

/**
 * Starts hidden, so nothing shows until the sheet is shown explicitly (a hidden start needs the hidden state kept:
 * material3 refuses Hidden with skipHiddenState, its default).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberSheetState(): SheetState =
    rememberStandardBottomSheetState(initialValue = SheetValue.Hidden, skipHiddenState = false)
