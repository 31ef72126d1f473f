/*
 * Draws a password-change form with no state of its own: all values come in through uiState and
 * every user action leaves as a PasswordChangeEvent through onEvent. The old password field shows
 * a wrong-password message, the new password field shows a strength indicator, and the repeat
 * field shows a mismatch message. A strength checklist and a how-to-strengthen link sit below the
 * save button. Link taps go out through onLinkClick, and a bottom sheet's visibility is driven by
 * the supplied sheetState.
 */
package app.password.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.bottomsheet.BottomSheetScaffold
import app.compose.components.ClickableText
import app.compose.components.LinkStyle
import app.input.password.PasswordInput
import app.ui.button.DefaultButton
import app.ui.compose.textResource
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen
import us.calrivo.R
import app.ui2.Header
import app.ui2.PasswordHowToStrengthenDialog
import app.ui2.PasswordHowToStrengthen
import app.ui2.renderPasswordStrength as PasswordStrengthIndicator
import app.ui2.renderValidationChecklist as PasswordValidationChecklist
import content.state.ContentState
import password.validation.PasswordStrength
import theme.ThemedSurface
import twofa.password.PasswordTextAction as PasswordChangeEvent
import twofa.password.PasswordChangeState
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth

/**
 * The opt-in is needed because the SheetState parameter type is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TwoFaChangePasswordBody(
    scrollState: ScrollState,
    sheetState: SheetState,
    uiState: PasswordChangeState,
    onEvent: (PasswordChangeEvent) -> Unit,
    onLinkClick: (String) -> Unit,
) = StatelessContentScreen {
    // Padding comes before verticalScroll, so the side margins stay fixed outside the scrolling
    // content.
    Column(
        modifier = Modifier
            .padding(horizontal = ThemedSurface.spacing.large)
            .verticalScroll(scrollState)
            .fillMaxSize(),
    ) {
        // The section title is uppercased at run time, so the string resource itself stays in
        // normal case.
        Header(stringResource(R.string.two_fa_current_password_title).uppercase())
        PasswordInput(
            state = uiState.oldPasswordState,
            placeholder = stringResource(R.string.two_fa_current_password_hint),
            contentState = if (uiState.oldPasswordState.isError) {
                // The isError flag always maps to the same wrong-password message, whatever set
                // it.
                ContentState.Text(text = stringResource(R.string.two_fa_wrong_password_error))
            } else ContentState.None,
            onValueChange = { onEvent(PasswordChangeEvent.OldPasswordTextChanged(it)) },
        )
        // The link value from the tapped span goes straight to onLinkClick, so this screen does no
        // navigation itself.
        ClickableText(
            text = textResource(id = R.string.forgot_your_password),
            textStyle = ThemedSurface.spacing.textStyle,
            modifier = Modifier.padding(top = ThemedSurface.spacing.medium),
            linkStyle = ThemedSurface.componentTheme
                .let { LinkStyle(color = it.textInteractive) },
            action = { onLinkClick(it) },
        )
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.xLarge))
        Header(stringResource(R.string.two_fa_new_password_title).uppercase())
        PasswordInput(
            placeholder = stringResource(R.string.two_fa_new_password_hint),
            contentState = if (uiState.passwordValidationEntity.strength !is PasswordStrength.EmptyStrength) {
                // When strength is EmptyStrength the field shows nothing under it; any other
                // strength value renders the indicator.
                ContentState.Content {
                    PasswordStrengthIndicator(uiState.passwordValidationEntity.strength)
                }
            } else ContentState.None,
            onValueChange = { onEvent(PasswordChangeEvent.NewPasswordTextChanged(it)) },
            state = uiState.firstInputState,
        )
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.medium))
        PasswordInput(
            placeholder = stringResource(R.string.two_fa_repeat_password_hint),
            onValueChange = { onEvent(PasswordChangeEvent.RepeatPasswordTextChanged(it)) },
            contentState = if (
                uiState.secondInputState.let {
                    // Both checks must hold: a repeat field flagged as an error but still empty
                    // (text "") shows no mismatch message until the user types.
                    it.isError && it.text.isNotEmpty()
                }
            ) ContentState.Text(stringResource(R.string.two_fa_passwords_mismatch_error)) else ContentState.None,
            state = uiState.secondInputState,
        )
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.large))
        // Whether the button is enabled or loading comes entirely from saveButtonState; the click
        // only sends SaveClicked.
        DefaultButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            textRes = R.string.btn_save,
            onClick = { onEvent(PasswordChangeEvent.SaveClicked) },
            buttonState = uiState.saveButtonState,
            buttonWidth = ButtonWidth.Full,
            buttonStyle = ButtonStyle.PRIMARY,
        )
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.xxLarge))
        // The checklist reads the same passwordValidationEntity as the strength indicator, so both
        // update from one state change.
        PasswordValidationChecklist(uiState.passwordValidationEntity.conditions)
        Spacer(modifier = Modifier.height(ThemedSurface.spacing.small))
        PasswordHowToStrengthen(onClick = { onEvent(PasswordChangeEvent.HowToStrengthenClicked) })
    }
    // The sheet sits outside the scrolling Column, so it is not laid out or scrolled with the
    // form.
    BottomSheetScaffold(
        sheetState = sheetState,
        title = stringResource(R.string.two_fa_how_to_strengthen_title),
    ) {
        // The sheet's OK button sends the same how-to-strengthen event as the link, which closes
        // the sheet again.
        PasswordHowToStrengthenDialog(closeClick = { onEvent(PasswordChangeEvent.HowToStrengthenClicked) })
    }
}
