package textinput

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.style.TextAlign
import content.state.ContentState
import content.state.InputValidator
import content.state.RangeState
import form.InputState
import theme.AppTheme

/**
 * Single-line form field: the text comes from [inputState] and every edit goes out through
 * [onValueChange]. A field whose validation failed is drawn in its error state; [description] is
 * shown beneath it (plain text, or a composable for text with links). With [maxLength], edits are cut to that many
 * characters and a counter shows the length; [maxLines] above 1 makes the field multi-line.
 */
@Composable
fun TextInput(
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    placeholder: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    focusRequester: FocusRequester = remember { FocusRequester() },
    inputState: InputState,
    description: ContentState = ContentState.None,
    // Optional extras: Done-key actions, more lines, a length cap with its counter, a filter that may refuse an edit, a min/max counter.
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    maxLines: Int = 1,
    maxLength: Int? = null,
    validator: InputValidator? = null,
    limit: RangeState = RangeState.None,
) {
    val isError = when (inputState) {
        is InputState.EmailFormState -> inputState.validation is EmailValidation.Invalid
    }
    Column(modifier = modifier) {
        OutlinedTextField(
            value = inputState.text,
            onValueChange = { edit ->
                val text = if (maxLength == null) edit else edit.take(maxLength)
                if (validator == null) onValueChange(text) else validator.transform(text)?.let(onValueChange)
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            placeholder = { Text(text = placeholder) },
            isError = isError,
            singleLine = maxLines == 1,
            maxLines = maxLines,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            supportingText = maxLength?.let { { Text(text = "${inputState.text.length}/$it") } },
        )
        when (description) {
            ContentState.None -> Unit
            is ContentState.Text -> Text(
                text = description.text,
                modifier = Modifier.padding(top = AppTheme.spacing.small),
                color = if (isError) AppTheme.colors.textNegative else AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyRegular,
            )
            is ContentState.Content -> description.content()
        }
        if (limit is RangeState.Limit) {
            Text(
                text = "${limit.min}/${limit.max}",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.End,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyRegular,
            )
        }
    }
}
