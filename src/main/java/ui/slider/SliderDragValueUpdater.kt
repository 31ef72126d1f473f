/*
 * Records the drag-stop velocity it receives and passes it to whatever callback the state
 * currently holds.
 */
package ui.slider

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

class SliderDragValueUpdater(private val valueState: State<(Float) -> Unit>) {

    private var value: Float = 0f

    suspend fun update(scope: CoroutineScope, value: Float) {
        this.value = value
        valueState.value(value)
    }
}
