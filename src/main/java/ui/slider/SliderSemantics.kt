/*
 * Fills in a slider node's accessibility semantics: the node is marked disabled when enabled is
 * false, and a SetProgress action is always registered. Requests from accessibility services go to
 * a SliderValueSnap, which clamps and snaps the requested value before calling the change
 * callbacks.
 */
package ui.slider

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.ranges.ClosedFloatingPointRange

internal class SliderSemantics(
    val enabled: Boolean,
    val valueRange: ClosedFloatingPointRange<Float>,
    val steps: Int,
    val trackWidth: Float,
    val onValueChange: (Float) -> Unit,
    val onValueChangeFinished: (() -> Unit)?
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {

        if (!enabled) {
            // Disabled is a flag whose presence alone matters, so its value is Unit.
            semantics[SemanticsProperties.Disabled] = Unit
        }
        semantics[SemanticsActions.SetProgress] = AccessibilityAction(
            label = null,
            action = SliderValueSnap(
                valueRange = valueRange,
                steps = steps,
                oldValue = trackWidth,
                onValueChange = onValueChange,
                onValueChangeFinished = onValueChangeFinished,
            )
        )
    }
}
