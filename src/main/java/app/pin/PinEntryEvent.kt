/*
 * Events that set up pin entry, or report a code with its hash.
 */
package app.pin

import app.mvi.Action

sealed class PinEntryEvent : Action
{
	data class InitializeScreen(
		val firstPin: String,
		val isExternalFlow: Boolean,
		val editMode: Boolean
	) : PinEntryEvent()
	data class CodeEntered(val code: String, val hash: String) : PinEntryEvent()
}
