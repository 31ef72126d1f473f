/*
 * Action carrying the new checked state of the unsubscribe option.
 */
package auth.screen

import app.mvi.Action

data class UnsubscribeCheckedChanged(
    val checked: Boolean,
) : Action
