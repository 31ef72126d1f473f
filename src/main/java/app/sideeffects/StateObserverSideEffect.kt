package app.sideeffects

import Hn.AddPhoneState
import Hn.InputPhone
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.ui.entity.button.ButtonState

/**
 * Runs on InputPhone: the field takes the typed digits, and confirm is active only once they fill the chosen
 * country's mask (its '0' slots).
 */
class StateObserverSideEffect(val stateObservable: StateHolder<AddPhoneState>) : SideEffect<InputPhone> {

   override suspend fun handle(action: InputPhone) {
      stateObservable.update { halfState ->
         val digits = halfState.selectedCountryCode?.maskFormat?.count { it.isDigit() } ?: 0
         halfState.copy(
            phoneInputState = halfState.phoneInputState.updateText(action.phone),
            confirmButtonState = if (action.phone.length >= digits) ButtonState.ACTIVE else ButtonState.DISABLED,
         )
      }
   }
}
