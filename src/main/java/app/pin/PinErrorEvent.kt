/*
 * One-off effects after a pin error, naming the user's choice or carrying the CommonException
 * itself.
 */
package app.pin

import app.mvi.UiEffect
import us.calrivo.entity.exceptions.CommonException

sealed class PinErrorEvent: UiEffect
{
	object ErrorRetry: PinErrorEvent()
	object ErrorNavigateBack: PinErrorEvent()
	object ErrorSkipped: PinErrorEvent()
	object ErrorDismissed : PinErrorEvent()
	data class CommonError(val error: CommonException) : PinErrorEvent()
}
