/*
 * Places a tappable label over the top end corner of an amount input field inside one Box. Focus,
 * keyboard, input state, value changes, validator and description are all handed straight to
 * AmountField. Taps on the label go only to onMaxClick, so what the label does depends on how the
 * caller changes its own state.
 */
package app.amountfield

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import content.state.ContentState
import input.InputState
import theme.ThemedSurface

@Composable
fun FieldWithMaxElement(
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    onMaxClick: () -> Unit,
    inputState: InputState.EmailFormState,
    onValueChange: (String) -> Unit,
    validator: ScreenState,
    description: ContentState.Text,
) {
    // remember keeps one TrackHolder across recompositions of this call instead of building a new
    // one on each redraw.
    val tr = remember { TrackHolder() }

    // A Box stacks its children in declaration order, so the label declared after the field draws
    // on top of it and gets taps in that corner first.
    Box (modifier = Modifier) {

        // Full width and centred alignment keep the field spanning the Box, so the label sits
        // inside the field's corner rather than beside it.
        AmountField(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            focusRequester = focusRequester,
            keyboardController = keyboardController,
            inputState = inputState,
            onValueChange = onValueChange,
            validator = validator,
            description = description
        )

        // "Max" button drawn over the top end corner of the amount field
        Text(
            text = stringResource(2131952316),
            modifier = Modifier
                .background(
                    ThemedSurface.componentTheme.background,
                    RoundedCornerShape(ThemedSurface.spacing.cornerRadius)
                )
                .align(Alignment.TopEnd)
                .height(ThemedSurface.spacing.buttonHeight)
                .padding(
                    end = ThemedSurface.spacing.endPadding
                )
                .width(ThemedSurface.spacing.buttonWidth)
                .clip(RoundedCornerShape(ThemedSurface.spacing.cornerRadius))
                .clickable { onMaxClick() }
                .wrapContentHeight(Alignment.CenterVertically),
            color = ThemedSurface.componentTheme.text,
            textAlign = TextAlign.Center,
            style = ThemedSurface.typography.label
        )
    }
}
