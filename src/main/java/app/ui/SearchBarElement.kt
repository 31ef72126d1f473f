/*
 * Draws a themed single-line search input: a BasicTextField inside a Material text field
 * decoration, with a placeholder, a leading icon and a trailing clear control. The caller owns the
 * text. Each edit is mirrored into a local state so it shows at once, and is also passed on
 * through onValueChange. A new value from the caller replaces that local copy. Focus can be taken
 * once per change of requestFocus, after the field is laid out, through a remembered
 * FocusRequester.
 */
package app.ui

import us.calrivo.R

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation
import theme.ThemedSurface

/**
 * The opt-in is needed because TextFieldDefaults.TextFieldDecorationBox is marked experimental in
 * Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchBarTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    requestFocus: Boolean = false,
    placeholder: String = stringResource(id = R.string.search_tracks),
    onClearClick: () -> Unit
) {
    // The same source goes to BasicTextField and to the decoration box, so the decoration sees the
    // field's focus and press interactions.
    val interactionSource = remember { MutableInteractionSource() }

    val focusRequester = remember {
        FocusRequester()
    }
    // Keyed on requestFocus, so the flag resets whenever requestFocus changes. Going from false to
    // true again asks for focus anew, while staying true across recompositions does not.
    var focusTaken by remember(requestFocus) {
        mutableStateOf(false)
    }
    // Keyed on value, so each new value from the caller rebuilds this state from it. For example,
    // if the caller sets "" after a clear, the field empties.
    var textFieldValue by remember(value) {
        mutableStateOf(value)
    }

    val theme = ThemedSurface
    val shape = RoundedCornerShape(theme.palette.fieldCornerRadius)
    var baseModifier = modifier.background(theme.componentTheme.inputDefault, shape)
    baseModifier = baseModifier.height(theme.palette.fieldHeight)
    // The requester must be attached through this modifier before requestFocus is called, because
    // asking an unattached FocusRequester throws. That is why the request waits for positioning.
    baseModifier = baseModifier.focusRequester(focusRequester)
    // Takes the focus once the field is placed, when the caller asks for it
    baseModifier = baseModifier.onGloballyPositioned {
        // This runs on every layout pass, so focus is asked for only on the first pass after
        // requestFocus becomes true.
        if (requestFocus && !focusTaken) {
            focusTaken = true
            focusRequester.requestFocus()
        }
    }
    val cursorBrush = SolidColor(theme.componentTheme.cursor)


    val textStyle = theme.typography.bodyRegular.copy(
        color = theme.componentTheme.textPrimary)
    // Updates the local copy before notifying the caller, so the typed text is shown even before
    // the caller recomposes with it.
    val wrappedOnValueChange: (String) -> Unit = {
        textFieldValue = it
        onValueChange(it)
    }

    // maxLines is fixed at 1 whatever singleLine is. The decoration box and the clear control are
    // given the caller's value, not the local copy. Transparent indicator colors in every state
    // remove the Material underline, and the theme's field padding is applied on all four sides.
    BasicTextField(
        value = textFieldValue,
        onValueChange = wrappedOnValueChange,
        modifier = baseModifier,
        textStyle = textStyle,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        enabled = enabled,
        singleLine = singleLine,
        maxLines = 1,
        decorationBox = { innerTextField ->
            val innerPadding = PaddingValues(
                start = theme.palette.fieldPadding,
                top = theme.palette.fieldPadding,
                end = theme.palette.fieldPadding,
                bottom = theme.palette.fieldPadding
            )

            val textColor = theme.componentTheme.textPrimary
            val containerColor = theme.componentTheme.inputDefault
            val cursorColor = theme.componentTheme.cursor
            val leadingIconColor = theme.componentTheme.iconSecondary
            val placeholderColor = theme.componentTheme.textSecondary
            val indicatorColor = theme.componentTheme.transparent
            val colors = TextFieldDefaults.textFieldColors(
                textColor = textColor,
                backgroundColor = containerColor,
                cursorColor = cursorColor,
                focusedIndicatorColor = indicatorColor,
                unfocusedIndicatorColor = indicatorColor,
                disabledIndicatorColor = indicatorColor,
                leadingIconColor = leadingIconColor,
                placeholderColor = placeholderColor
            )

            val placeholderContent: @Composable () -> Unit = { SearchTextContent(placeholder) }
            val leadingIcon = searchBarContent
            val clearContent: @Composable () -> Unit = {
                ClearButtonContent(
                    value,
                    onClearClick
                )
            }


            TextFieldDefaults.TextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = enabled,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = false,
                label = null,
                placeholder = placeholderContent,
                leadingIcon = leadingIcon,
                trailingIcon = clearContent,
                shape = shape,
                colors = colors,
                contentPadding = innerPadding
            )
        })
}
