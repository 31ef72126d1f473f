/*
 * Action carrying the new input text and an integer cursor shift.
 */
package app.modules

import app.mvi.Action

data class InputCommentChanged(val text: String, val cursorShift: Int) : Action
