/*
 * Maps each AuthEmailError to what the error area shows: nothing, a localized string, or, for a
 * deleted account, clickable text that calls onSupportClick. Being composable, it must run during
 * composition, where stringResource and remember are allowed.
 */
package authemail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.compose.components.ClickableText
import app.compose.components.LinkStyle
import app.ui.compose.textResource
import us.calrivo.R
import content.state.ContentState
import theme.ThemedSurface
import us.calrivo.auth.email.controller.login.AuthEmailError

@Composable
internal fun AuthEmailError.toDescription(onSupportClick: () -> Unit): ContentState {
    // The when is an expression over the enum, so a new error constant fails compilation until it
    // is mapped here.
    return when (this) {
        AuthEmailError.NONE -> {
            ContentState.None
        }

        AuthEmailError.INVALID_EMAIL -> {
            ContentState.Text(
                text = stringResource(id = R.string.error_vaid_email)
            )
        }

        AuthEmailError.VERIFICATION_CODE_LIFETIME -> {
            ContentState.Text(
                text = stringResource(id = R.string.error_verification_code_lifetime)
            )
        }
        AuthEmailError.EMAIL_BANNED -> {
            ContentState.Text(
                text = stringResource(id = R.string.error_email_banned)
            )
        }
        AuthEmailError.ACCOUNT_DELETED -> {
            // Rendered as content rather than plain text so the message can carry a link styled
            // with the interactive text color.
            ContentState.Content {
                // remember keyed on onSupportClick keeps the same action lambda across
                // recompositions; the clicked link's string is ignored.
                ClickableText(
                    text = textResource(R.string.error_account_deleted),
                    textStyle = ThemedSurface.spacing.textStyle,
                    color = ThemedSurface.componentTheme.textSecondary,
                    linkStyle = LinkStyle(ThemedSurface.componentTheme.textInteractive),
                    action = remember(onSupportClick) { { _: String -> onSupportClick() } }
                )
            }
        }

        AuthEmailError.REQUEST_VERIFICATION_LIMIT_REACHED -> {
            ContentState.Text(text = stringResource(id = R.string.error_request_verification_code_limit_reached))
        }
    }
}
