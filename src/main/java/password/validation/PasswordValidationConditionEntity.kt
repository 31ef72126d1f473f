/*
 * Pairs one validation condition with whether a password currently satisfies it.
 */
package password.validation

import us.calrivo.twofa.domain.entity.PasswordValidationCondition

data class PasswordValidationConditionEntity(
    val check: PasswordValidationCondition,
    val isSuccess: Boolean
)
