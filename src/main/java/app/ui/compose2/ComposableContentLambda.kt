/*
 * Replays one of four composables with the captured value. Each gets the stored changed value,
 * with its lowest bit set, passed through updateChangedFlags.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.eula.ui.AcceptEulaElement
import password.validation.PasswordStrength
import passwordui.renderPasswordStrength
import app.pincode.PinCodeState
import app.pin2.PinCodeScreen
import app.store.StoreLambda

// Recompose callback shared by several composables; [kind] selects which one is re-invoked with [captured].
class ComposableContentLambda(
    val changed: Int,
    val kind: Int,
    val captured: Any,
) : Function2<Composer, Int, Unit> {

    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        // Any kind other than 0, 1 or 2 falls through to PinCodeScreen. captured must have the
        // type its branch casts to, or the cast throws at runtime.
        when (kind) {
            0 -> resultSheet(captured as () -> Unit, composer, updateChangedFlags(changed or 1))
            // In this branch the flag mask comes first, unlike in the other three.
            1 -> AcceptEulaElement(updateChangedFlags(changed or 1), captured as StoreLambda, composer)
            2 -> renderPasswordStrength(captured as PasswordStrength, composer, updateChangedFlags(changed or 1))
            else -> PinCodeScreen(captured as PinCodeState, composer, updateChangedFlags(changed or 1))
        }
    }
}
