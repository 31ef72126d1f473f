/*
 * One callable class serves two unrelated callbacks, chosen by variant, and its three constructor
 * fields are cast to different types in each branch. Variant 0 handles a typed PIN: it stores the
 * code and launches the delayed submit when the code is complete. Any other variant is a per-frame
 * step of a decay animation that moves a DragOffsetState by the animated delta. That step carries
 * the last value and velocity between frames in two Ref.FloatRef holders. The fields must match
 * the chosen variant, or the casts throw ClassCastException.
 */
package pincode2

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.pin.PinCodeEvent
import app.pincode.PinCodeState
import scroll.DragOffsetState

class PinCodeInputLambda(
    val pinCodeStateOrLastValue: Any,
    val scopeOrState: Any,
    val sendExternalOrVelocity: Any,
    val variant: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                // Stores the typed code and submits it once all digits are entered
                val code = p1 as String
                val pinCodeState = pinCodeStateOrLastValue as MutableState<PinCodeState>
                val scope = scopeOrState as CoroutineScope
                val sendExternal = sendExternalOrVelocity as (PinCodeEvent) -> Unit
                pinCodeState.value = pinCodeState.value.copy(value = code)
                // Only an exact match submits, so with 4 digits the codes "123" and "12345" are
                // both only stored.
                if (code.length == pinCodeState.value.digitsCount) {
                    scope.launch { sendExternal(submitPinCode(code)) }
                }
            }
            else -> {
                // Decay step: applies the animated delta and stops once the offset no longer follows it
                val animationScope = p1 as AnimationScope<Float, AnimationVector1D>
                val lastValue = pinCodeStateOrLastValue as Ref.FloatRef
                val state = scopeOrState as DragOffsetState
                val remainingVelocity = sendExternalOrVelocity as Ref.FloatRef
                // Example: if the last value was 10 and the animation is now at 14, the delta is
                // 4.
                val draggableAmount = animationScope.value - lastValue.element
                val beforeReverse = state.offset.floatValue
                state.updateOffset(beforeReverse + draggableAmount)
                val afterReverse = state.offset.floatValue
                val reverseOccurs = afterReverse - beforeReverse
                // Recording the value after applying it makes the next frame's delta start from
                // here rather than from the animation's start.
                lastValue.element = animationScope.value
                remainingVelocity.element = animationScope.velocity
                // If updateOffset moved the offset by only 1 of that delta of 4 (for instance when
                // it is limited), |4 - 1| = 3 > 0.5, so the animation stops. The velocity stored
                // above is left for the caller.
                if (Math.abs(draggableAmount - reverseOccurs) > 0.5f) {
                    animationScope.cancelAnimation()
                }
            }
        }
    }
}
