/*
 * Sends one fixed result through an untyped callback. Index 0 sends PaymentResult.AuthCancelled, 1
 * a navigate-to-profile route, and any other index PasswordHashResult.Empty.
 */
package app.cards

import editprofile.EditProfileRoute
import app.payments.PaymentResult
import password.validation2.PasswordHashResult

// Callbacks that forward a result to [sendExternal]; [index] selects which one runs.
class SendExternalLambda(
    val index: Int,
    val sendExternal: Function1<*, *>,
) : Function0<Any?> {

    /**
     * No type check happens at construction, so a callback expecting another argument type fails
     * only when invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                (sendExternal as (Any?) -> Any?).invoke(PaymentResult.AuthCancelled)
                Unit
            }
            1 -> {
                (sendExternal as (Any?) -> Any?).invoke(EditProfileRoute.NavigateToProfile)
                Unit
            }
            else -> {
                (sendExternal as (Any?) -> Any?).invoke(PasswordHashResult.Empty)
                Unit
            }
        }
    }
}
