/*
 * Events for a pin code being entered or the entry being dismissed.
 */
package app.pin

import app.mvi.Action

sealed class PinCodeEvent : Action
{
	data class CodeEntered(val code: String) : PinCodeEvent()
	object Dismissed: PinCodeEvent()
}
