/*
 * Handles a CountryCodeChosen action by dispatching effects to close the country picker and show
 * the keyboard, then writing the chosen code into the shared AddPhoneState with a confirm button
 * state picked from that code's mask.
 */
package app.sideeffects

import Hn.AddPhoneAction
import Hn.AddPhoneState
import Hn.CountryCodeChosen
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.ui.entity.button.ButtonState

class CountryCodeChosenSideEffect(
   val eventDispatcher: EffectHandler<AddPhoneAction>,
   val stateObservable: StateHolder<AddPhoneState>,
) : SideEffect<CountryCodeChosen> {

   override suspend fun handle(action: CountryCodeChosen) {
      eventDispatcher.handleEffect(AddPhoneAction.CloseCountryPickDialog)
      eventDispatcher.handleEffect(AddPhoneAction.ShowKeyBoard)
      stateObservable.update { halfState ->
         halfState.copy(
            selectedCountryCode = action.code,
            confirmButtonState = if (action.code.maskFormat.isNotEmpty()) {
               // Any non-empty maskFormat gives DISABLED; only an empty mask makes confirm ACTIVE
               // at once.
               ButtonState.DISABLED
            } else {
               ButtonState.ACTIVE
            }
         )
      }
   }
}
