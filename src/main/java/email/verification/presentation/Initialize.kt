/*
 * Starting action carrying the email and the two-factor and external-flow flags.
 */
package email.verification.presentation

import app.mvi.Action

data class Initialize(val email: String, val isTwoFAFlow: Boolean, val isExternalFlow: Boolean) : Action
