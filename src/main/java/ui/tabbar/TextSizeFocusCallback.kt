/*
 * A one-argument callback that writes into a MutableState, either storing a reported text size or
 * mirroring a focus change, depending on the variant.
 */
package ui.tabbar

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.TextUnit

class TextSizeFocusCallback constructor(
    private val state: MutableState<*>,
    private val variant: Int
) : Function1<Any, Unit> {
    public override fun invoke(
        it: Any
    ) {
        // variant 0 updates the text size, any other value the focus flag
        when (variant) {
            0 -> {
                val textSizeState =
                    state as MutableState<TextUnit>
                val newViewSize =
                    it as TextUnit
                    // Writes only on change: state 12.sp with a report of 14.sp becomes 14.sp, and
                    // a second 14.sp report writes nothing.
                    if (newViewSize != textSizeState.value) {
                        textSizeState.value = newViewSize
                    }
            }
            else -> {
                // The focus flag follows isFocused on every call.
                val hasFocusState =
                    state as MutableState<Boolean>
                val focusState =
                    it as FocusState
                hasFocusState.value = focusState.isFocused
            }
        }
    }
}
