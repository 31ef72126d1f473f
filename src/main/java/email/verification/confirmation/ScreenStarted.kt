/*
 * Data-free action marking that the screen has started.
 */
package email.verification.confirmation

import app.mvi.Action

object ScreenStarted : Action
