/*
 * Renders a phone-number row: a button showing the selected country's ISO code and dialling code,
 * then a text field masked by that country's format. Without a country, both button values become
 * empty strings and the field falls back to a default mask. Edits are routed through a
 * DigitLimitListener built from the mask's digit count before onInputChange sees them.
 */
package app.countrycode2

import form.InputState as TextFormState
import app.country.CountryInfoEntity
import app.theme2.textField
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.focus.FocusRequester
import us.calrivo.R
import theme.ThemedSurface

@Composable
fun PhoneInput(
    onCodeClick: () -> Unit,
    onInputChange: (String) -> Unit,
    focusRequester: FocusRequester,
    inputState: TextFormState.EmailFormState,
    countryInfo: CountryInfoEntity?
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uppercased so the button text shows the ISO code in capitals whatever case the entity
        // stores.
        val countryIso = (countryInfo?.countryIsoCode ?: "").uppercase()
        val code = countryInfo?.countryCode ?: ""

        CountryCodeButton(
            text = stringResource(R.string.btn_code, countryIso, code),
            onCLick = onCodeClick
        )

        Spacer(Modifier.width(ThemedSurface.palette.spacingMedium))

        // The fallback only shapes the display; maxDigits reads the country's own mask, so with no
        // country the limit is 0 rather than the fallback's 13 digits.
        val maskFormat = countryInfo?.maskFormat ?: "000 000 00 00000"
        // Number of digits the mask accepts; 0 when no country is selected
        val maxDigits = countryInfo?.maskFormat?.count { it.isDigit() } ?: 0

        val place = stringResource(R.string.placeholder)

        app.theme2.textField(
            onValueChange = remember(maxDigits, onInputChange) {
                DigitLimitListener(maxDigits, onInputChange)
            },
            placeholder = place,
            visualTransformation = PhoneMaskTransformation(maskFormat),
            focusRequester = focusRequester,
            inputState = inputState,
            maxChar = maxDigits
        )
    }
}
