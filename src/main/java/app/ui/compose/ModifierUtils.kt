/*
 * Exposes the gesture handler as a Modifier that restarts its pointer input whenever key changes.
 */
package app.ui.compose

import android.annotation.SuppressLint
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.CoroutineScope

@SuppressLint("MultipleAwaitPointerEventScopes", "ReturnFromAwaitPointerEventScope")
fun Modifier.combinedClickable(
    key: Any,
    scope: CoroutineScope,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    onDoubleTap: () -> Unit = {},
): Modifier = pointerInput(key) {
    // Each restart builds a new block, so timings and counts start fresh.
    with(CombinedClickableBlock(scope,onDoubleTap,onLongClick, onClick)) { run() }
}
