/*
 * A coroutine body that reports the currently selected radio item to a callback.
 */
package app.radio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class NotifySelectionCoroutine(
    private val selectedState: MutableState<RadioItem?>,
    private val onSelect: (RadioItem) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val item = selectedState.value
        // When nothing is selected (null), the callback is not called.
        if (item != null) {
            onSelect(item)
        }
    }
}
