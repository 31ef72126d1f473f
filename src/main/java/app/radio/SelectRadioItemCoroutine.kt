/*
 * Coroutine body that sets the selected radio item from an id.
 */
package app.radio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class SelectRadioItemCoroutine(
    private val selectedId: String?,
    private val items: ArrayList<RadioItem>,
    private val selectedState: MutableState<RadioItem?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val id = selectedId
        // A null id leaves the state untouched. An id that matches no item sets the state to null.
        // When ids repeat, the first match in list order wins.
        if (id != null) {
            val selected = items.firstOrNull { it.id == id }
            selectedState.value = selected
        }
    }
}
