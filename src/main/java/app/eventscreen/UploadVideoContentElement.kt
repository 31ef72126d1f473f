/*
 * Draws the upload step's form: a preview image decoded from a file path, a description field and
 * a next button, stacked in a centered column. The caller owns all state. Typed text leaves
 * through onValueChange and clicks leave through onButtonClick. The field's state comes back in
 * via descriptionState, and the button's state comes in via buttonState. Until the preview
 * decodes, a loader takes the image's place.
 */
package app.eventscreen

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ui.button.DefaultButton
import app.ui.progress.Loader
import content.state.ContentState
import form.InputState
import textinput.TextInput
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.ui.entity.button.ButtonState

@Composable
fun UploadVideoContentElement(
    descriptionState: InputState,
    buttonState: ButtonState,
    onButtonClick: () -> Unit,
    onValueChange: (String) -> Unit,
    previewPath: String
) {
    // Remembered so the same requester survives recomposition; it is only handed to TextInput, and
    // nothing here asks it for focus.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Pressing the keyboard's Done key drops focus from the field, matching the ImeAction.Done set
    // on the field below.
    val keyboardActions = KeyboardActions(onDone = {
        focusManager.clearFocus()
    })
    // Decoded once on first composition and kept across recompositions; decodeFile gives null when
    // the file is missing or not an image, which selects the loader branch below.
    val bitmap = remember { BitmapFactory.decodeFile(previewPath) }
    // The 150 here must stay equal to the 150 in the description text, the field's limit and counter.
    val maxLength = 150

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = ThemedSurface.localSpacing.current.horizontalPadding,
                top = ThemedSurface.localSpacing.current.verticalPadding,
                end = ThemedSurface.localSpacing.current.horizontalPadding
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A decoded bitmap shows as a 160 dp thumbnail with rounded corners; a null bitmap falls
        // through to run and shows a full-width Loader instead.
        bitmap?.let {
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .size(160.dp)
                    .wrapContentSize()
                    .clip(RoundedCornerShape(ThemedSurface.localSpacing.current.medium))
            )
        } ?: run {
            Loader(
                modifier = Modifier
                    .fillMaxWidth()
            )
        }
        Spacer(modifier = Modifier.height(ThemedSurface.localSpacing.current.medium))
        // imePadding insets the box by the keyboard's height so the field stays visible while
        // typing.
        Box(
            modifier = Modifier
                .imePadding()
        ) {
            // Shows at most 7 lines; maxLength is also the format argument of the label string, so
            // the number the user reads comes from this one value.
            TextInput(
                onValueChange = onValueChange,
                placeholder = stringResource(R.string.edt_hint_description),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = keyboardActions,
                focusRequester = focusRequester,
                inputState = descriptionState,
                maxLines = 7,
                maxLength = maxLength,
                description = ContentState.Text(stringResource(R.string.lbl_describe_your_video, maxLength)),
            )
        }
        Spacer(modifier = Modifier.height(ThemedSurface.localSpacing.current.medium))
        // The button's state is passed through untouched and the click goes straight to the
        // caller.
        DefaultButton(
            text = stringResource(R.string.btn_next),
            onClick = onButtonClick,
            buttonState = buttonState
        )
    }
}
