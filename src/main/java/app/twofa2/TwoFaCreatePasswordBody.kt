/*
 * Lays out the screen for choosing a new password during two-factor setup. It shows a scrollable
 * column with a header, a password field, a confirm field, a save button, a validation checklist
 * and a link to strengthening tips, plus a bottom sheet that holds those tips. Every value shown
 * comes from PasswordCreateState. Typing and clicks become PasswordAction values sent through
 * sendAction, and the top bar reports navigation through sendExternal instead.
 */
package app.twofa2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.bottomsheet.BottomSheetScaffold
import app.input.password.PasswordInput
import app.password3.PasswordAction
import app.password3.PasswordCreateState
import app.password3.PasswordNavigation
import app.store.StoreLambda
import app.ui.button.DefaultButton
import app.ui2.Header
import app.ui2.PasswordHowToStrengthen
import app.ui2.renderPasswordStrength
import app.ui2.renderValidationChecklist
import content.state.ContentState
import java.util.Locale
import password.validation.PasswordStrength
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonWidth
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * The body holds no screen state except the scroll position. The caller owns the sheet state, and
 * the strengthen link never touches that state; it only sends
 * ChangeStrengthenPasswordDialogVisibility.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TwoFaCreatePasswordBody(
    sendAction: StoreLambda,
    sendExternal: (PasswordNavigation) -> Unit,
    snackbarHostState: SnackbarHostState,
    state: PasswordCreateState,
    strengthenPasswordBottomSheetState: SheetState,
) {
    // The scroll position is remembered here in the body, so it survives recompositions of the
    // content.
    val scrollState = rememberScrollState()
    // The bar's back asks before leaving, as system back does; BackNavigation opens the result.
    StatelessContentScreen(snackbarHostState = snackbarHostState, topBar = topBarLambda { sendExternal(PasswordNavigation.ForwardNavigation) }) {
        // The padding comes before verticalScroll, so the horizontal inset surrounds the scrolling
        // area rather than scrolling with the content.
        Column(
            modifier = Modifier
                .padding(horizontal = ThemedSurface.spacing.large)
                .verticalScroll(scrollState)
                .fillMaxWidth(),
        ) {
            // Locale.ROOT keeps the header's upper-casing the same on every device locale.
            Header(stringResource(R.string.two_fa_new_password_title).uppercase(Locale.ROOT))
            // The strength shows once some is computed; an empty password shows nothing.
            PasswordInput(
                state = state.firstInputState,
                placeholder = stringResource(R.string.two_fa_new_password_hint),
                onValueChange = { sendAction(PasswordAction.InputPasswordTextChanged(it)) },
                contentState = if (state.passwordValidationEntity.strength !is PasswordStrength.EmptyStrength) {
                    // The strength view is built from the same validation entity whose conditions
                    // feed the checklist further down, so the two always describe the same
                    // password.
                    ContentState.Content { renderPasswordStrength(state.passwordValidationEntity.strength) }
                } else ContentState.None,
            )
            Spacer(Modifier.height(ThemedSurface.spacing.medium))
            // The mismatch text appears only while the confirm field is in error and not empty.
            PasswordInput(
                state = state.secondInputState,
                placeholder = stringResource(R.string.two_fa_repeat_password_hint),
                onValueChange = { sendAction(PasswordAction.RepeatPasswordTextChanged(it)) },
                contentState = if (state.secondInputState.isError && state.secondInputState.text.isNotEmpty()) {
                    // For example, when the confirm field is in error but empty, the field shows
                    // no extra content, so the mismatch text does not appear before the user
                    // types.
                    ContentState.Text(stringResource(R.string.two_fa_passwords_mismatch_error))
                } else ContentState.None,
            )
            Spacer(Modifier.height(ThemedSurface.spacing.large))
            // Saving sends only the first field's text. Whether the two fields match is left to
            // whatever produced saveButtonState and the error flag on the second field.
            DefaultButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textRes = R.string.btn_save,
                onClick = { sendAction(PasswordAction.SavePasswordRequested(state.firstInputState.text)) },
                buttonState = state.saveButtonState,
                buttonWidth = ButtonWidth.Full,
                buttonStyle = ButtonStyle.PRIMARY,
            )
            // The checklist is placed after the button, so the main action stays near the top and
            // the detailed rules follow below it.
            Spacer(Modifier.height(ThemedSurface.spacing.xxLarge))
            renderValidationChecklist(state.passwordValidationEntity.conditions)
            Spacer(Modifier.height(ThemedSurface.spacing.small))
            // The link's click only sends an action. The sheet below opens or closes through
            // strengthenPasswordBottomSheetState, which the caller supplies.
            PasswordHowToStrengthen(onClick = { sendAction(PasswordAction.ChangeStrengthenPasswordDialogVisibility) })
        }
        // The sheet is declared after the column, so it is composed over the screen content.
        BottomSheetScaffold(
            sheetState = strengthenPasswordBottomSheetState,
            title = stringResource(R.string.two_fa_how_to_strengthen_title),
            sheetContent = bottomSheetLambda(sendAction),
        )
    }
}
