/*
 * Lays out a vertical code-entry screen with an uppercase title, a subtitle, the code input, a
 * caller-supplied action slot and, while counting, a timeout message. The code input sits inside a
 * Box that tracks focus, so `onFocusLost` fires only when focus actually leaves the input. Themed
 * spacers set the gaps between sections.
 */
package app.codecell.ui

import us.calrivo.R

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import kotlin.time.Duration
import kotlin.time.DurationUnit
import codeinput.CodeInputState as CodeState
import content.state.ContentState
import theme.ThemedSurface

@Composable
fun CodeContentElement(
    title: String,
    subtitle: String,
    onCodeChange: (String) -> Unit,
    onFocusLost: () -> Unit = {},
    focusRequester: FocusRequester,
    codeState: CodeState,
    description: ContentState,
    actionContent: @Composable () -> Unit,
    isCounting: Boolean,
    timeout: Duration,
    testTag: String? = null,
) {
    Column {
        Spacer(Modifier.height(ThemedSurface.palette.headerPadding))

        // The title is uppercased before display, and when no test tag is given a single-space tag
        // is applied instead.
        Text(
            text = title.uppercase(),
            modifier = Modifier.testTag(testTag ?: " "),
            color = ThemedSurface.colors.textPrimary,
            style = ThemedSurface.typography.headline
        )

        Spacer(Modifier.height(ThemedSurface.spacing.titlePadding))

        Text(
            text = subtitle,
            color = ThemedSurface.colors.textPrimary,
            style = ThemedSurface.typography.bodyRegular
        )

        Spacer(Modifier.height(ThemedSurface.spacing.sectionSpacing))

        // Remembers whether the input held focus at the previous focus event, so the callback
        // reacts to transitions rather than to the current focus state.
        var codeHadFocus by remember { mutableStateOf(false) }
        Box(
            Modifier.onFocusChanged {
                // The check must run before the flag is updated. Focused then unfocused calls
                // `onFocusLost` once, while an initial unfocused event (false to false) calls
                // nothing.
                if (codeHadFocus && !it.hasFocus) onFocusLost()
                codeHadFocus = it.hasFocus
            }
        ) {
            CodeInput(onCodeChange, focusRequester, codeState, description)
        }

        Spacer(Modifier.height(ThemedSurface.spacing.sectionSpacing))

        // Caller-provided actions render between the input and the optional timeout text.
        actionContent()

        if (isCounting) {
            Spacer(Modifier.height(ThemedSurface.spacing.sectionSpacing))
            // The fractional part of the timeout is dropped, so 29.8 seconds is shown as 29.
            Text(
                text = stringResource(R.string.auth_timeout_message, timeout.toInt(DurationUnit.SECONDS)),
                color = ThemedSurface.colors.textPrimary,
                style = ThemedSurface.typography.bodyRegular
            )
        }
    }
}
