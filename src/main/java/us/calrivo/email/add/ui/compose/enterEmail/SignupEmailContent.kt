/*
 * Draws the add-e-mail form from EnterEmailState alone and keeps no state of its own. Every
 * gesture leaves through a callback: field edits and the button go to the store, and back goes to
 * the host. What the user sees after a gesture comes back only through a new state, with
 * state.emailInputState styling the field and state.sendCodeButtonState styling the button. The
 * state's screen name tags the whole screen for UI tests, and the field and button carry fixed
 * tags.
 */
package us.calrivo.email.add.ui.compose.enterEmail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.email.DismissAction
import app.email.EmailNavigation
import app.email.EnterEmailState
import app.email.InputEmail
import app.mvi.Action
import app.ui.button.DefaultButton
import navigation.bar.ui.NavigationBar
import textinput.TextInput
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Body of the add-e-mail screen: title, explanation, the e-mail field and the send-code button.
 * Typing sends InputEmail (the store trims and validates it), the button sends DismissAction, the
 * store's send-code click, and back leaves the screen through [sendExternal].
 */
@Composable
internal fun SignupEmailContent(
    state: EnterEmailState,
    onAction: (Action) -> Unit,
    focusRequester: FocusRequester,
    snackbarHostState: SnackbarHostState,
    sendExternal: (EmailNavigation) -> Unit,
) {
    // The back lambda is remembered per sendExternal, so the bar keeps the same lambda across
    // recompositions until the caller passes a different callback.
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = {
            NavigationBar(onBackClick = remember(sendExternal) { { sendExternal(EmailNavigation.NavigateBack) } })
        },
        testTag = state.screenName,
    ) {
        // Theme padding gives every child the same side insets, and the column spans the width
        // left between them.
        Column(
            modifier = Modifier
                .padding(horizontal = ThemedSurface.palette.horizontalPadding)
                .fillMaxWidth()
        ) {
            // Gap above the title, taken from the palette's header padding.
            Spacer(Modifier.height(ThemedSurface.palette.headerPadding))
            // The title is upper-cased in code, so it shows in capitals whatever case the string
            // resource uses.
            Text(
                text = stringResource(R.string.add_email_title).uppercase(),
                color = ThemedSurface.colors.textPrimary,
                style = ThemedSurface.typography.headline,
            )
            // The theme's title spacing separates the headline from the explanation.
            Spacer(Modifier.height(ThemedSurface.spacing.titlePadding))
            // The explanation uses the body style and the same text colour as the title.
            Text(
                text = stringResource(R.string.add_email_description),
                color = ThemedSurface.colors.textPrimary,
                style = ThemedSurface.typography.bodyRegular,
            )
            // Section spacing is used both here, above the field, and again between the field and
            // the button.
            Spacer(Modifier.height(ThemedSurface.spacing.sectionSpacing))
            // The focus requester belongs to the caller, so the caller can move focus into this
            // field. The change lambda is remembered per onAction, so it stays stable while the
            // caller's callback stays the same.
            TextInput(
                modifier = Modifier.testTag("EMAIL_INPUT"),
                onValueChange = remember(onAction) { { email: String -> onAction(InputEmail(email)) } },
                placeholder = stringResource(R.string.app_auth_enter_email_placeholder),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                focusRequester = focusRequester,
                inputState = state.emailInputState,
            )
            // The same section gap as above the field.
            Spacer(Modifier.height(ThemedSurface.spacing.sectionSpacing))
            // The store decides how the button is shown through sendCodeButtonState. This
            // composable only forwards the press.
            DefaultButton(
                modifier = Modifier.testTag("SEND_CODE_BUTTON"),
                textRes = R.string.add_email_send_code,
                onClick = remember(onAction) { { onAction(DismissAction) } },
                buttonState = state.sendCodeButtonState,
                buttonStyle = ButtonStyle.PRIMARY,
            )
        }
    }
}
