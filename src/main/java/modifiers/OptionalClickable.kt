package modifiers

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Makes the element tappable only when [enabled]: a tap calls [onTap] with its position, a long
 * press calls [onLongPress] when one is given. Disabled, the modifier is left unchanged, so the
 * element takes no touches and shows no ripple.
 */
fun Modifier.optionalClickable(
    enabled: Boolean,
    onTap: (Offset) -> Unit,
    onLongPress: ((Offset) -> Unit)?,
): Modifier =
    if (!enabled) this
    else pointerInput(onTap, onLongPress) { detectTapGestures(onLongPress = onLongPress, onTap = onTap) }
