/*
 * Lets one (Composer, Int) function type call one of three composables, chosen by kind: the
 * screen's PinCodeScreen for 0, EmojiQuickPanel for 1 and PasswordValidationChecklist for any
 * other value. Each call gets changedBits with the lowest bit set, and the Int given to invoke is
 * ignored.
 */
package auth.pincode

import app.ui2.PasswordValidationChecklist
import app.ui2.PasswordValidationState
import app.comments.EmojiQuickPanel
import us.calrivo.auth.compose.twofa.pincode.AuthPinCodeScreen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.Unit

class PinCodeDispatchLambda : (Composer, Int) -> Unit {
    private val kind: Int
    private val changedBits: Int
    /**
     * Must be an AuthPinCodeScreen, a (String?) -> Unit or a List<PasswordValidationState> to
     * match kind, or the cast in invoke throws.
     */
    private val target: Any

    constructor(changedBits: Int, kind: Int, target: Any) {
        this.kind = kind
        this.changedBits = changedBits
        this.target = target
    }

    @Composable
    override fun invoke(composer: Composer, value: Int) {
        when (kind) {
            0 -> {
                (target as AuthPinCodeScreen).PinCodeScreen(composer, changedBits or 1)
            }
            1 -> {
                EmojiQuickPanel(target as (String?) -> Unit, composer, changedBits or 1)
            }
            else -> {
                PasswordValidationChecklist(target as List<PasswordValidationState>, composer, changedBits or 1)
            }
        }
    }
}
