/*
 * A single shared Action instance that carries no data.
 */
package auth.email.codeconfirm

import app.mvi.Action

internal object NoOpIntent : Action
