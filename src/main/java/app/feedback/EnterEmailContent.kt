/*
 * Renders a top-aligned column, padded on both sides, that shows an uppercased title, a body line,
 * an email text field and a primary button, with spacers between them whose heights come from the
 * themed palette. The field and the button take their display state from the passed EmailState.
 * Both forward user events through the same ActionSender, each wrapped in a callback built once
 * per sender. The caller owns the FocusRequester, so it decides when the field gains focus.
 */
package app.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.action.ActionSender
import app.cards.SendActionThunk
import app.email.EmailState
import app.ui.button.DefaultButton
import app.ui.input.TextInput
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.button.main.ButtonStyle
import java.util.Locale

@Composable
fun EnterEmailContent(
    state: EmailState,
    sendAction: ActionSender,
    focusRequester: FocusRequester,
) {
    val padding = ThemedSurface.getPalette().horizontalPadding

    val columnModifier = Modifier.padding(horizontal = padding).fillMaxWidth()

    val arrangement = Arrangement.Top
    val horizontalAlignment = Alignment.Start
    Column(modifier = columnModifier, verticalArrangement = arrangement, horizontalAlignment = horizontalAlignment) {
        val spacerModifier = Modifier.height(ThemedSurface.getPalette().topSpacing)
        Spacer(modifier = spacerModifier)
        val titleText = stringResource(2131951901)
        // Locale.ROOT keeps the uppercased title the same whatever the device locale, so letters
        // such as "i" don't change to locale-specific forms.
        val upperCase: String = titleText.uppercase(Locale.ROOT)
        val textStyle = ThemedSurface.getTypography().titleStyle
        val componentTheme = ThemedSurface.getComponentTheme()
        val color = componentTheme.textColor
        Text(text = upperCase, color = color, style = textStyle)
        val spacerModifier2 = Modifier.height(ThemedSurface.getPalette().titleSpacing)
        Spacer(modifier = spacerModifier2)

        val text = stringResource(2131951900)
        val textStyle2 = ThemedSurface.getTypography().bodyStyle
        val componentTheme2 = ThemedSurface.getComponentTheme()
        val color2 = componentTheme2.textColor
        Text(text = text, color = color2, style = textStyle2)
        val spacerModifier3 = Modifier.height(ThemedSurface.getPalette().inputSpacing)
        Spacer(modifier = spacerModifier3)

        // Keying remember on sendAction keeps the same callback object across recompositions and
        // builds a new one only when a different sender arrives, so TextInput gets a stable
        // onValueChange.
        val screenState = remember(sendAction) {
            ScreenLambda(sendAction, 0)
        }
        val placeholder = stringResource(2131951899)
        // The email keyboard type only changes which keyboard is offered; nothing here checks the
        // typed text.
        val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
        val emailInputState = state.emailInputState
        TextInput(
            onValueChange = screenState,
            placeholder = placeholder,
            keyboardOptions = keyboardOptions,
            focusRequester = focusRequester,
            inputState = emailInputState,
        )

        val spacerModifier4 = Modifier.height(ThemedSurface.getPalette().buttonSpacing)
        Spacer(modifier = spacerModifier4)

        // The button receives the raw resource id rather than a string resolved with
        // stringResource, unlike the texts above.
        val buttonContentResId = 2131951998
        // This callback is built the same way as the input callback, keyed on sendAction, but with
        // its own constant argument of 1.
        val onClickAction = remember(sendAction) {
            SendActionThunk(sendAction, 1)
        }
        val sendCodeButtonState = state.sendCodeButtonState
        val buttonStyle = ButtonStyle.PRIMARY
        DefaultButton(
            textRes = buttonContentResId,
            onClick = onClickAction,
            buttonState = sendCodeButtonState,
            buttonStyle = buttonStyle,
        )
    }
}
