package app.sideeffects

import Hn.AddPhoneState
import Hn.InputPhone
import app.mvi.StateHolder
import udf.composite.SideEffect
import textinput.EmailValidation
import us.calrivo.ui.entity.button.ButtonState

/**
 * Runs on InputPhone: the field takes the typed number, and confirm is active only for 7 to 13 characters (the
 * first commit's update for it, app.callbacks.ActionDispatchFunction1 case 2, is left out with its file).
 */
class StateObserverSideEffect(val stateObservable: StateHolder<AddPhoneState>) : SideEffect<InputPhone> {

   override suspend fun handle(action: InputPhone) {
      stateObservable.update { halfState -> halfState.copy(
         confirmButtonState = if (action.phone.length in 7..13) ButtonState.ACTIVE else ButtonState.DISABLED,
         phoneInputState = halfState.phoneInputState.withValidation(EmailValidation.EmailField(false), action.phone)
      ) }
   }
}
