/*
 * Shows a numeric code entry as a row of cells, one per expected character, backed by a zero-size
 * TextField that holds the keyboard focus and receives the typing. Typed text is kept in local
 * state that resets whenever inputState changes, is capped at inputState.length and is reported
 * through onValueChanged, while the cells draw inputState.text as the caller passes it back. While
 * the kind is Loading, a centered spinner replaces the field and cells, and an effect gives focus
 * back once loading ends. The focus flag set by the field drives the cell colors, and a
 * description area below shows nothing, caption text or caller content.
 */
package app.codecell.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.delay
import codeinput.CodeInputState as InputState
import codeinput.kind
import codeinput.InputKind
import content.state.ContentState
import androidx.compose.ui.graphics.SolidColor as solidBrush
import app.ui.progress.CircularSpinner
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.progress.SpinnerSize

@Composable
fun CodeInput(
    onValueChanged: (String) -> Unit,
    focusRequester: FocusRequester,
    inputState: InputState,
    description: ContentState
) {
    // Kept as a MutableState so the focus callback, the loading effect and the cell colors all
    // read the same flag.
    val focused = remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val shape = RoundedCornerShape(ThemedSurface.dimens.cornerRadius)
    // Keyed on inputState, so a new state object replaces whatever was typed with its text, while
    // edits made between state changes stay local.
    var value by remember(inputState) { mutableStateOf(inputState.text) }

    // Keyed on the loading flag, so this reruns only when loading starts or stops. While loading
    // the field is not composed (the spinner shows instead) and a focus request would throw, so
    // the field takes the focus back 200 ms after a load ends, unless it has it already.
    var loaded by remember { mutableStateOf(false) }
    LaunchedEffect(inputState.kind.isLoading()) {
        if (inputState.kind.isLoading()) {
            // Records that a load has been seen, so the first composition with a non-loading kind
            // does not take focus; only a Loading to non-loading change, such as Default to
            // Loading to Default, leads to the delayed request.
            loaded = true
        } else if (loaded) {
            // If the loading flag flips again during the wait, the effect is cancelled and no
            // focus request follows.
            delay(200)
            if (!focused.value) focusRequester.requestFocus()
        }
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        val kind = inputState.kind
        when (kind) {
            is InputKind.Loading -> {
                CircularSpinner(modifier = Modifier.align(Alignment.Center), size = SpinnerSize.M)
            }

            else -> {
                // The border choice below treats Error, Disabled, Default and Loading as all the
                // kinds, so here this is false only for Disabled.
                val enabled = kind is InputKind.Default || kind is InputKind.Error
                // The text field takes no space; the cells below show the entered code
                TextField(
                    value = value,
                    onValueChange = { newValue ->
                        if (newValue.length <= inputState.length) {
                            // Input longer than the expected length is dropped whole: with length
                            // 4, a five-character paste leaves the value unchanged and fires no
                            // callback.
                            value = newValue
                            onValueChanged(newValue)
                        }
                    },
                    modifier = Modifier
                        .layout { measurable, constraints ->
                            val placeable = measurable.measure(constraints)
                            // Reporting a 0 by 0 size while still placing the field keeps it in
                            // the tree, so it can hold focus and take keyboard input without
                            // taking space.
                            layout(0, 0) {
                                placeable.place(0, 0)
                            }
                        }
                        .focusRequester(focusRequester)
                        .onFocusChanged {
                            // Updates the shared focus flag that decides cell borders and
                            // backgrounds and whether the loading effect requests focus.
                            focused.value = it.isFocused
                        },
                    enabled = enabled,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                Column {
                    inputState.let { pinState ->
                        Row(
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // One cell per expected character; the index picks the character and
                            // builds each cell's test tag. The Loading branch of the border choice
                            // cannot run here because the outer when already handled that kind.
                            repeat(pinState.length) { index ->
                                val borderBrush = when (kind) {
                                    is InputKind.Error -> solidBrush(ThemedSurface.colors.strokeNegative)
                                    is InputKind.Disabled -> solidBrush(ThemedSurface.colors.strokeDisabled)
                                    is InputKind.Default -> {
                                        // The selected stroke shows only in Default; Error keeps
                                        // the negative stroke even when focused.
                                        if (focused.value) {
                                            solidBrush(ThemedSurface.colors.strokeSelected)
                                        } else {
                                            solidBrush(ThemedSurface.colors.strokeDefault)
                                        }
                                    }

                                    is InputKind.Loading ->
                                        throw IllegalStateException("Loading state of CodeInput border should never be reached")
                                }
                                // Error uses the active cell color whether focused or not. Any
                                // other kind uses it only while focused, so an unfocused Disabled
                                // field gets the secondary background.
                                val backgroundColor = when {
                                    kind is InputKind.Error -> ThemedSurface.colors.cellSecondaryActive.color
                                    focused.value -> ThemedSurface.colors.cellSecondaryActive.color
                                    else -> ThemedSurface.colors.backgroundSecondary
                                }
                                // Cells past the entered text get null and show an empty string;
                                // for text "12" and length 4 the cells read "1", "2", "", "".
                                val char = pinState.text.getOrNull(index)
                                (char?.toString() ?: "").let { text ->
                                    CodeCellText(
                                        modifier = Modifier
                                            .testTag("PIN_INPUT_CELL$index")
                                            .size(ThemedSurface.dimens.codeCellWidth, ThemedSurface.dimens.codeCellHeight)
                                            .clip(shape)
                                            .border(ThemedSurface.dimens.borderWidth, borderBrush, shape)
                                            .background(backgroundColor, shape)
                                            .clickable {
                                                // Tapping any cell moves focus to the hidden field
                                                // and opens the keyboard, so the user can start
                                                // typing from any cell.
                                                focusRequester.requestFocus()
                                                keyboardController?.show()
                                            },
                                        value = text
                                    )
                                }
                                // A spacer follows every cell, including the last.
                                Spacer(modifier = Modifier.width(ThemedSurface.dimens.spacingSmall))
                            }
                        }
                    }
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(
                                top = if (description == ContentState.None) {
                                    // Less top padding when there is no description to show.
                                    ThemedSurface.dimens.spacingTiny
                                } else {
                                    ThemedSurface.dimens.spacingSmall
                                }
                            )
                    ) {
                        when (description) {
                            ContentState.None -> {}
                            is ContentState.Text -> {
                                Text(
                                    text = description.text,
                                    color = if (kind is InputKind.Error) {
                                        // The caption turns to the negative text color together
                                        // with the error borders.
                                        ThemedSurface.colors.textNegative
                                    } else {
                                        ThemedSurface.colors.textSecondary
                                    },
                                    style = ThemedSurface.typography.captionRegular
                                )
                            }

                            is ContentState.Content -> {
                                // Caller-supplied content is composed inside this centered, padded
                                // box.
                                description.content()
                            }
                        }
                    }
                }
            }
        }
    }
}
