/*
 * Mirrors the press and drag interactions that are still in progress into a snapshot list, so
 * anyone reading the list sees their changes. Each start is added when emitted and removed when
 * its matching end arrives.
 */
package ui.slider

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class SliderThumbInteractionCollector(
    private val interactionSource: MutableInteractionSource,
    private val interactions: SnapshotStateList<Interaction>
) {

    suspend fun collect(scope: CoroutineScope) {
        // The interactions flow of a MutableInteractionSource is a SharedFlow that never
        // completes, so this call suspends until the calling coroutine is cancelled.
        interactionSource.interactions.collect(InteractionEmitter(interactions))
    }

    class InteractionEmitter(
        private val interactions: SnapshotStateList<Interaction>
    ) : FlowCollector<Interaction> {

        override suspend fun emit(value: Interaction) {
            // Release and Cancel remove the original Press, and Stop and Cancel remove the
            // original Start, so the list holds only unfinished interactions. Removing an entry
            // that was never added leaves the list unchanged, and other interaction types are
            // ignored.
            when (val interaction = value) {
                is PressInteraction.Press -> interactions.add(interaction)
                is PressInteraction.Release -> interactions.remove(interaction.press)
                is PressInteraction.Cancel -> interactions.remove(interaction.press)
                is DragInteraction.Start -> interactions.add(interaction)
                is DragInteraction.Stop -> interactions.remove(interaction.start)
                is DragInteraction.Cancel -> interactions.remove(interaction.start)
            }
        }
    }
}
