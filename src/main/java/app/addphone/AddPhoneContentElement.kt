/*
 * Renders the add-phone screen as a padded vertical column of a title, a subtitle, a phone input,
 * a confirm button and a skip button. It holds no state of its own: everything shown comes from
 * AddPhoneState, and every user interaction becomes an action passed to sendAction, so whatever
 * receives those actions decides what changes. The source string is never displayed and is only
 * attached to the confirm and skip actions. The focusRequester goes straight to the phone input so
 * the caller can move focus there.
 */
package app.addphone

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.countrycode2.PhoneInput
import Hn.AddPhoneState
import Hn.InputPhone
import Hn.OnConfirmClick
import Hn.OnSkipClick
import Hn.OpenCountryPickDialog
import us.calrivo.R
import app.store.StoreLambda
import app.ui.button.DefaultButton
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle

// ---------------------------------------------------------------------------
// AddPhoneContentElement — UI content for add phone screen
// ---------------------------------------------------------------------------
@Composable
fun AddPhoneContentElement(state: AddPhoneState, source: String, sendAction: StoreLambda, focusRequester: FocusRequester) {
    // Padding comes before fillMaxSize, so the column takes the full available space while its
    // children are inset horizontally on both sides.
    Column(
        modifier = Modifier
            .padding(horizontal = ThemedSurface.spacing.horizontalPadding)
            .fillMaxSize()
    ) {
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))

        // The text is uppercased in code with Kotlin's locale-invariant uppercase(), in addition
        // to the caps typography style.
        Text(
            text = stringResource(R.string.onboarding_secondary_title).uppercase(),
            color = ThemedSurface.colors.textPrimary,
            style = ThemedSurface.typography.titleLargeCaps
        )

        Spacer(modifier = Modifier.height(ThemedSurface.spacing.small))

        Text(
            text = stringResource(R.string.mobile_number_onboarding_subtitle),
            color = ThemedSurface.colors.textPrimary,
            style = ThemedSurface.typography.bodyRegular
        )

        Spacer(modifier = Modifier.height(ThemedSurface.spacing.xLarge))

        // Phone input with country dialog
        PhoneInput(
            onCodeClick = { sendAction(OpenCountryPickDialog) },
            onInputChange = { sendAction(InputPhone(it)) },
            focusRequester = focusRequester,
            inputState = state.phoneInputState,
            countryInfo = state.selectedCountryCode
        )

        Spacer(modifier = Modifier.height(ThemedSurface.spacing.large))

        // The click only reports OnConfirmClick with the source, and the button's look comes from
        // state.confirmButtonState.
        DefaultButton(
            onClick = { sendAction(OnConfirmClick(source)) },
            textRes = R.string.btn_onboarding,
            buttonState = state.confirmButtonState,
            buttonStyle = ButtonStyle.PRIMARY
        )

        // The skip button below is a tertiary-style button that reports OnSkipClick with the same
        // source.
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))

        // "Skip" text button
        DefaultButton(
            onClick = { sendAction(OnSkipClick(source)) },
            textRes = R.string.hint_skip,
            buttonState = state.skipButtonState,
            buttonStyle = ButtonStyle.TERTIARY
        )
    }
}
