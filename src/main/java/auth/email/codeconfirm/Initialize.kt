/*
 * An Action carrying one email address; equal addresses give equal instances.
 */
package auth.email.codeconfirm

import app.mvi.Action

internal data class Initialize(val email: String) : Action
