/*
 * Holds a password's validation state. The default lists every PasswordValidationCondition value
 * marked unsuccessful, with EmptyStrength, so a new instance reports nothing passed.
 */
package password.validation

import us.calrivo.twofa.domain.entity.PasswordValidationCondition

data class PasswordValidationEntity(
    val conditions: List<PasswordValidationConditionEntity> = PasswordValidationCondition.values().map {
        PasswordValidationConditionEntity(
            check = it,
            isSuccess = false
        )
    },
    val strength: PasswordStrength = PasswordStrength.EmptyStrength.instance
)
