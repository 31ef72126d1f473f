/*
 * Renders a password strength as one line of body text whose wording and colour both follow the
 * strength level. Weak, medium and strong each use their own password colour, while invalid uses
 * the theme's negative text colour. An empty strength throws InvalidBranchException, so callers
 * must not show this label for an empty strength.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text as TextComposable
import us.calrivo.R
import theme.ThemedSurface
import password.validation.PasswordStrength
import password.validation.PasswordStrength.InvalidStrength
import password.validation.PasswordStrength.WeakStrength
import password.validation.PasswordStrength.MediumStrength
import password.validation.PasswordStrength.StrongStrength
import password.validation.PasswordStrength.EmptyStrength
import us.calrivo.entity.exceptions.InvalidBranchException

@Composable
fun renderPasswordStrength(passwordStrength: PasswordStrength) {
    // The text lookup runs first, so for an empty strength the exception is thrown here, before
    // any colour is read.
    val text = when (passwordStrength) {
        is WeakStrength -> stringResource(R.string.password_strength_weak)
        is MediumStrength -> stringResource(R.string.password_strength_medium)
        is StrongStrength -> stringResource(R.string.password_strength_strong)
        is InvalidStrength -> stringResource(R.string.password_strength_invalid)
        is EmptyStrength -> throw InvalidBranchException()
    }
    val style = ThemedSurface.spacing.body
    // These branches must stay paired with the text lookup above, so that weak wording is shown in
    // the weak colour, and so on.
    val color = when (passwordStrength) {
        is WeakStrength -> ThemedSurface.componentTheme.passwordWeak
        is MediumStrength -> ThemedSurface.componentTheme.passwordMedium
        is StrongStrength -> ThemedSurface.componentTheme.passwordStrong
        is InvalidStrength -> ThemedSurface.componentTheme.textNegative
        is EmptyStrength -> throw InvalidBranchException()
    }
    TextComposable(text = text, color = color, style = style)
}
