/*
 * Wraps one of two composables and its two arguments in a single callable object. The integer kind
 * decides how the stored values are cast and which composable is drawn when it is invoked.
 */
package menu

import app.menu.MenuState
import app.store.StoreLambda
import buttons.AdditionalButton
import androidx.compose.runtime.Composable

class ParameterizedComposable internal constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) {

    @Composable
    operator fun invoke() {
        // The casts rely on the factory that set kind having stored matching types.
        when (kind) {
            0 -> {
                val state = first as MenuState
                val sendAction = second as StoreLambda
                MenuBody(state, sendAction)
            }
            else -> {
                val onClick = first as () -> Unit
                val text = second as String
                AdditionalButton(onClick, text)
            }
        }
    }

    companion object {

        fun menuBodyComposition(state: MenuState, sendAction: StoreLambda) = ParameterizedComposable(0, state, sendAction)

        fun additionalButtonComposition(onClick: () -> Unit, text: String) = ParameterizedComposable(1, onClick, text)
    }
}
