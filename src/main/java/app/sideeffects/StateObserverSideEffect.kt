package app.sideeffects

import Hn.AddPhoneState
import Hn.InputPhone
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.ui.entity.button.ButtonState

/**
 * Runs on InputPhone and locks the screen while the number is handled.
 */
class StateObserverSideEffect(val stateObservable: StateHolder<AddPhoneState>) : SideEffect<InputPhone> {

   override suspend fun handle(action: InputPhone) {
      // Confirm shows LOADING and skip is DISABLED together, so neither can be pressed again while
      // the input is in flight.
      stateObservable.update { halfState -> halfState.copy(confirmButtonState = ButtonState.LOADING, skipButtonState = ButtonState.DISABLED) }
   }
}
