package validation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import content.InputType
import content.state.ContentState
import theme.AppTheme

/**
 * The message under an input field: shown only while [isError] is set, as plain text in the
 * negative text colour or as the caller's own content; [ContentState.None] or null shows nothing.
 */
@Composable
fun ValidationMessage(contentState: ContentState?, inputType: InputType, isError: Boolean) {
    if (!isError) return
    when (contentState) {
        is ContentState.Text -> Text(
            text = contentState.text,
            modifier = Modifier
                .padding(top = 4.dp)
                .testTag("${inputType.name}ValidationMessage"),
            color = AppTheme.colors.textNegative,
            style = AppTheme.typography.bodyRegular,
        )
        is ContentState.Content -> contentState.content()
        ContentState.None, null -> Unit
    }
}
