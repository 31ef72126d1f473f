/*
 * Action raised when the user taps the resend code button.
 */
package email.verification.presentation

import app.mvi.Action

data object OnResendCodeButtonClick : Action
