/*
 * Action carrying the PIN credentials to confirm once a code is entered.
 */
package auth.pincode2

import app.auth.verification.ConfirmPinUseCase
import app.mvi.Action

data class CodeEntered(
    val arguments: ConfirmPinUseCase.PinCredentials
) : Action
