package codeinput

import app.store.StoreLambda
import auth.email.codeconfirm.UpdateCode

/**
 * Text-change callbacks of the code input fields; [kind] picks the action the typed code is sent
 * as. Kind 2 is the email code confirmation screen (UpdateCode).
 */
internal class CodeInputLambdas(
    private val kind: Int,
    private val sendAction: StoreLambda,
) : (String) -> Unit {
    override fun invoke(code: String) {
        when (kind) {
            2 -> sendAction(UpdateCode(code))
            else -> throw IllegalArgumentException("CodeInputLambdas has no kind $kind")
        }
    }
}
