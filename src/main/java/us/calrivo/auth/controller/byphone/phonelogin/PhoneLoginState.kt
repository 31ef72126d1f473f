/*
 * Immutable snapshot of the phone-login screen. Every field has a default, so PhoneLoginState() is
 * the initial empty state.
 */
package us.calrivo.auth.controller.byphone.phonelogin

import country.CountryInfo
import phone.PhoneNumberState

internal data class PhoneLoginState(
    val sendButtonIsActive : Boolean = false,
    val loadingVisible : Boolean = false,
    val phoneErrorState : PhoneErrorState = PhoneErrorState.NONE,
    val isAuthBySmsVisible : Boolean = false,
    val countriesInfo : List<CountryInfo> = emptyList(),
    val selectedCountryCode : CountryInfo? = null,
    val phoneNumberState : PhoneNumberState = PhoneNumberState(mask = "[000] [000] [00] [00…]")
) {

    /**
     * Only the phone field has an error state, either none or invalid input.
     */
    enum class PhoneErrorState { 
        NONE, 
        VALIDATION_ERROR 
    }

}
