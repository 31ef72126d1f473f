/*
 * Handles a confirm click on the add-phone screen: it records the attempt, closes the keyboard and
 * shows a loading button, then saves the typed number and navigates to the survey. The two caught
 * exception types become error actions, and the button is reset to disabled whatever the outcome.
 */
package app.sideeffects

import app.challenge.askphone.AskPhoneTracker
import Hn.AddPhoneAction
import Hn.AddPhoneState
import Hn.OnConfirmClick
import app.mvi.EffectHandler
import app.mvi.StateHolder
import phone.countries.CountryIsoCodeStore
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.phone.add.domain.AddPhoneException
import us.calrivo.ui.entity.button.ButtonState

class AddPhoneSideEffectHandler(
    private val stateObservable: StateHolder<AddPhoneState>,
    private val eventDispatcher: EffectHandler<AddPhoneAction>,
    private val addPhoneRepository: CountryIsoCodeStore,
    private val addPhoneTrack: AskPhoneTracker,
) : SideEffect<OnConfirmClick> {
    override suspend fun handle(event: OnConfirmClick) {
        val source = event.source

        addPhoneTrack.addingPhone(source)
        eventDispatcher.handleEffect(AddPhoneAction.CloseKeyBoard)
        stateObservable.update {
            it.copy(confirmButtonState = ButtonState.LOADING)
        }
        try {
            val state = stateObservable.getState()
            // With no selected country the prefix is empty, so only the typed text is saved; for
            // example, code "+1" and text "5551234" give "+15551234".
            val countryCode = state.selectedCountryCode?.countryCode ?: ""
            val phoneInput = state.phoneInputState.text
            addPhoneRepository.saveCountryIsoCode("$countryCode$phoneInput")
            // Navigation happens only if the save returns without throwing.
            eventDispatcher.handleEffect(AddPhoneAction.NavigateSurvey)
        } catch (ex: AddPhoneException) {
            eventDispatcher.handleEffect(AddPhoneAction.ShowPhoneAddError(ex))
        } catch (ex: CommonException) {
            eventDispatcher.handleEffect(AddPhoneAction.ShowCommonError(ex))
        } finally {
            // This runs after success, after the caught errors and after any other exception, so
            // the button never stays in the loading state.
            stateObservable.update {
                it.copy(confirmButtonState = ButtonState.DISABLED)
            }
        }
    }
}
