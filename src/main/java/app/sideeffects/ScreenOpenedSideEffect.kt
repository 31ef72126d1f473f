/*
 * Tracks every screen opening. Only while the state is not yet initialized does it load the
 * country info and reset the form to empty text, a disabled confirm button and the first country
 * selected.
 */
package app.sideeffects

import app.challenge.askphone.AskPhoneTracker
import Hn.AddPhoneState
import Hn.ScreenOpened
import app.mvi.StateHolder
import phone.countries.GetCountriesInfoUseCase
import udf.composite.SideEffect
import us.calrivo.ui.entity.button.ButtonState

class ScreenOpenedSideEffect(
    private val getCountriesInfoUseCase: GetCountriesInfoUseCase,
    private val stateObservable: StateHolder<AddPhoneState>,
    private val addPhoneTrack: AskPhoneTracker
) : SideEffect<ScreenOpened> {

    override suspend fun handle(event: ScreenOpened) {
        val source = event.source
        addPhoneTrack.askPhone(source)
        // Tracking above still runs on repeat openings. Only the reload is skipped, so the current
        // input and selection are kept.
        if (stateObservable.getState().isScreenInitialized) return

        val countryIsoCodes = getCountriesInfoUseCase()
        stateObservable.update {
            it.copy(
                confirmButtonState = ButtonState.DISABLED,
                phoneInputState = it.phoneInputState.updateText(""),
                countriesInfo = countryIsoCodes,
                selectedCountryCode = countryIsoCodes.firstOrNull()
            )
        }
    }
}
