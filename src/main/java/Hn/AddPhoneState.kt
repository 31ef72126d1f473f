/*
 * Holds the whole add-phone screen state as one immutable data class, so each change yields a new
 * instance, typically through copy().
 */
package Hn

import app.country.CountryInfoEntity
import form.InputState.EmailFormState
import app.mvi.UiState2
import us.calrivo.ui.entity.button.ButtonState

data class AddPhoneState(
    val isScreenInitialized: Boolean,
    val confirmButtonState: ButtonState,
    val skipButtonState: ButtonState,
    val phoneInputState: EmailFormState,
    val countriesInfo: List<CountryInfoEntity>,
    val selectedCountryCode: CountryInfoEntity?,
    val screenName: String
) : UiState2
