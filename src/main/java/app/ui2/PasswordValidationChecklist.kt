/*
 * Shows a checklist of password rules, one indicator line per rule, marked as selected when that
 * rule's result succeeded. Each rule maps to a localized label, and every line is followed by a
 * themed spacer.
 */
package app.ui2

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.components.IndicatorText
import androidx.compose.foundation.layout.Spacer as SpacerComposable
import theme.ThemedSurface
import password.validation.PasswordValidationConditionEntity as PasswordConditionResult
import us.calrivo.R
import us.calrivo.twofa.domain.entity.PasswordValidationCondition

@Composable
fun renderValidationChecklist(validationCondition: List<PasswordConditionResult>) {
    for (condition in validationCondition) {
        IndicatorText(
            text = condition.check.conditionText(),
            selected = condition.isSuccess
        )
        // The spacer also follows the last item, so the list ends with a trailing gap; an empty
        // list renders nothing.
        SpacerComposable(modifier = Modifier.height(ThemedSurface.spacing.itemSpacing))
    }
}

@Composable
fun PasswordValidationCondition.conditionText(): String {
    // There is no else branch, so any new condition value must get a label here before this
    // compiles.
    return when (this) {
        PasswordValidationCondition.CONTAINS_DIGITS -> stringResource(R.string.password_validation_contains_number)
        PasswordValidationCondition.CONTAINS_LATIN_CHARACTERS -> stringResource(R.string.password_validation_contains_character)
        PasswordValidationCondition.VALID_LENGTH -> stringResource(R.string.password_validation_length)
    }
}
