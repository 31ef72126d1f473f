/*
 * Stores the arguments of a PhoneInput call, and each invoke with a Composer passes them to
 * PhoneInput again, so an instance can serve as a (Composer, Int) -> Unit restart block.
 */
package app.countrycode2

import app.country.CountryInfoEntity
import app.countrycode.EmailFormState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Restart lambda that re-invokes PhoneInput with the captured arguments.
 */
internal class CountryCodeButtonLambda(
    private val onCodeClick: () -> Unit,
    private val onInputChange: (String) -> Unit,
    private val focusRequester: FocusRequester,
    private val inputState: EmailFormState,
    private val layoutState: CountryInfoEntity?,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The incoming changed value is ignored. The stored flags get their lowest bit set before
        // updateChangedFlags, so stored 4 becomes 5.
        val fallbackChanged = changedFlags or 1
        PhoneInput(
            onCodeClick,
            onInputChange,
            focusRequester,
            inputState,
            layoutState,
            composer,
            updateChangedFlags(fallbackChanged),
        )
    }
}
