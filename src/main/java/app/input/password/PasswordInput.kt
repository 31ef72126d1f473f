/*
 * Renders a password field with a show/hide toggle and places a validation message beneath it. The
 * caller's PasswordInputState seeds a local copy of the text and sets the border colour through
 * its error flag. Each edit updates that copy and is passed on through onValueChange. Focus is
 * tracked in local state, which sets the background, border and placeholder colours. The field
 * asks for focus once when first shown, and the show/hide choice is kept in saveable state.
 */
package app.input.password

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.ui.res.painterResource
import us.calrivo.R

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import content.state.ContentState
import content.InputType
import ui.password.PasswordInputState
import app.ui.compose.conditional
import androidx.compose.ui.graphics.SolidColor as solidBrush
import theme.ThemedSurface
import validation.ValidationMessage

/**
 * No modifier parameter is taken, so the field always fills the width and uses the theme's input
 * height. contentState goes to ValidationMessage together with a flag that is true whenever it is
 * non-null.
 */
@Composable
fun PasswordInput(
    state: PasswordInputState,
    placeholder: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    label: String? = null,
    contentState: ContentState?
) {
    ThemedSurface.RenderSurface {
        // Stacks the field above the validation message, both aligned to the start edge.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Remembered so the same instance survives recompositions; it is handed to the field
            // as its interaction source.
            val interactionSource = remember { MutableInteractionSource() }
            // Must stay the same instance across recompositions, since requestFocus in the effect
            // below only reaches the node this requester was attached to through the modifier
            // chain.
            val focusRequester = remember { FocusRequester() }
            // Held in MutableState so that each focus change recomposes the background, border and
            // placeholder colours that read it.
            val isFocused = remember { mutableStateOf(false) }
            // Keyed on state.text, this local copy shows each keystroke at once and is re-seeded
            // whenever the caller hands a different state.text. Example: the shown text is "ab"
            // and the user types "c", so textValue becomes "abc" right away. If the caller then
            // sets state.text to "abc", the copy is rebuilt with that same value.
            var textValue by remember(state.text) {
                mutableStateOf(state.text)
            }

            val currentLabel = label

            var modifier: Modifier = Modifier

            // The field draws its own background and border; both follow focus and error state
            modifier = modifier
                .conditional(
                    currentLabel != null,
                    ifTrue = {
                        semantics { contentDescription = currentLabel!! }
                    }
                )
                .fillMaxWidth()
                .height(ThemedSurface.dimens.inputHeight)
                .background(
                    if (isFocused.value) ThemedSurface.colors.inputNonDefault else ThemedSurface.colors.inputDefault,
                    RoundedCornerShape(ThemedSurface.dimens.inputCornerRadius)
                )
                .border(
                    ThemedSurface.dimens.inputBorderWidth,
                    when {
                        // Error wins over focus: a focused field with isError true still gets
                        // strokeNegative, and only an unfocused, error-free field falls to
                        // inputBorder.
                        state.isError -> solidBrush(ThemedSurface.colors.strokeNegative)
                        isFocused.value -> solidBrush(ThemedSurface.colors.strokeSelected)
                        else -> solidBrush(ThemedSurface.colors.inputBorder)
                    },
                    RoundedCornerShape(ThemedSurface.dimens.inputCornerRadius)
                )
                .focusRequester(focusRequester)
                .onFocusChanged { isFocused.value = it.isFocused }

            // rememberSaveable keeps the show/hide choice across activity recreation, unlike the
            // plain remember used for focus. It starts false, so the text begins masked.
            val showPassword = rememberSaveable { mutableStateOf(false) }
            val passwordVisible by showPassword

            // Keyed on Unit, the effect runs once when the input first enters composition. enabled
            // is read only then, so a later change of enabled neither requests nor drops focus.
            LaunchedEffect(Unit) {
                // The initial focus is requested only when the input is enabled.
                if (enabled) {
                    focusRequester.requestFocus()
                }
            }

            // The field's own outline colours are all transparent, so the only visible border is
            // the one drawn by the modifier above.
            OutlinedTextField(
                value = textValue,
                onValueChange = { value ->
                    textValue = value
                    onValueChange(value)
                },
                enabled = enabled,
                textStyle = ThemedSurface.typography.bodyRegular.copy(
                    color = ThemedSurface.colors.textPrimary,
                    textAlign = TextAlign.Start
                ),
                placeholder = {
                    Text(
                        text = placeholder,
                    )
                },
                visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = { showPassword.value = !showPassword.value }) {
                        // The icon follows the current state: ic_visibility while the text is
                        // shown and ic_visibility_off while it is masked.
                        Icon(
                            painter = painterResource(if (passwordVisible) R.drawable.ic_visibility else R.drawable.ic_visibility_off),
                            contentDescription = null
                        )
                    }
                },
                modifier = modifier,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                keyboardActions = KeyboardActions.Default,
                interactionSource = interactionSource,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = ThemedSurface.colors.textPrimary,
                    cursorColor = ThemedSurface.colors.cursor,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    errorBorderColor = Color.Transparent,
                    placeholderColor = if (isFocused.value) ThemedSurface.colors.textSecondary else ThemedSurface.colors.textSecondary
                ),
                singleLine = true,
                maxLines = 1,
                readOnly = false
            )

            // Shown under the field whenever the caller hands a message (a wrong password, the
            // strength); ContentState.None or null shows nothing. isError only colours the border.
            ValidationMessage(contentState, InputType.Password, contentState != null)
        }
    }
}
