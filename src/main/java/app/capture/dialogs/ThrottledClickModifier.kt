package app.capture.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.store.StoreLambda

/**
 * Clickable that remembers the time of the last accepted click and passes
 * throttled clicks on to [sendAction].
 */
fun Modifier.throttledClick(sendAction: StoreLambda): Modifier = composed {
    // Remembered per composition, so every throttled control keeps its own last-click time and it
    // survives recomposition.
    val clickTimeState = remember { mutableLongStateOf(0L) }
    // A fresh action object is built on each composition but shares the remembered state.
    clickable(onClick = ThrottledClickAction(clickTimeState, sendAction))
}
