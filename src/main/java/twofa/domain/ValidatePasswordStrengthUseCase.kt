/*
 * Grades a password in three passes: it collects every requirement the text meets, picks the first
 * strength tier whose requirements are all present, then judges each validation condition against
 * that tier's requirements. The result carries both the per-condition checklist and the chosen
 * tier.
 */
package twofa.domain

import password.validation.PasswordValidationConditionEntity
import password.validation.PasswordStrength.EmptyStrength
import password.validation.PasswordStrength.InvalidStrength
import password.validation.PasswordStrength.MediumStrength
import password.validation.PasswordStrength.StrongStrength
import password.validation.PasswordStrength.WeakStrength
import password.validation.PasswordValidationEntity
import us.calrivo.twofa.domain.entity.PasswordRequirementEntity
import us.calrivo.twofa.domain.entity.PasswordValidationCondition

internal class ValidatePasswordStrengthUseCase(
    private val getPasswordStrengthUseCase: PasswordPatterns
) {

    fun validate(password: String): PasswordValidationEntity {
        // The length ranges are inclusive and overlap. A 10-character password meets four of them:
        // 6..40, 6..10, 10..12 and 10..40.
        val validations = buildSet {
            with(password) {
                if (length in 6..40) add(PasswordRequirementEntity.From6To40RangeLength)
                if (length in 6..10) add(PasswordRequirementEntity.From6To10RangeLength)
                if (length in 10..12) add(PasswordRequirementEntity.From10To12Length)
                if (length in 10..40) add(PasswordRequirementEntity.From10To40Length)
                if (length in 12..40) add(PasswordRequirementEntity.From12To40Length)
                // Contains checks match anywhere in the text, so a single digit, letter or listed
                // symbol is enough.
                if (contains(PasswordPatterns.digitsPattern)) add(PasswordRequirementEntity.ContainsDigits)
                if (contains(PasswordPatterns.lowerCasePattern)) add(PasswordRequirementEntity.ContainsLowerCaseLetter)
                if (contains(PasswordPatterns.upperCasePattern)) add(PasswordRequirementEntity.ContainsUpperCaseLetter)
                if (contains(PasswordPatterns.symbolsPattern)) add(PasswordRequirementEntity.ContainsSymbols)
                // An empty password meets only this requirement, because each range needs at least
                // 6 characters and each pattern needs a character.
                if (isEmpty()) add(PasswordRequirementEntity.Empty)
                // Symbols and digits are removed first, and the rest must be lowercase letters
                // only. For "abc1!" the remainder "abc" matches. "aBc", an empty remainder, or a
                // leftover character outside the patterns such as a space or '%' does not match.
                if (replace(PasswordPatterns.symbolsPattern, "").replace(PasswordPatterns.digitsPattern, "")
                        .matches(PasswordPatterns.lowerCasePattern)) add(PasswordRequirementEntity.ContainsOnlyLowerCaseLetter)
                // This is the uppercase twin of the check above. "ABC1!" qualifies and "ABc1" does
                // not.
                if (replace(PasswordPatterns.symbolsPattern, "").replace(PasswordPatterns.digitsPattern, "")
                        .matches(PasswordPatterns.upperCasePattern)) add(PasswordRequirementEntity.ContainsOnlyUpperCaseLetter)
            }
        }

        // The first strength whose requirements are all met wins; otherwise the password is invalid.
        val strength =
            listOf(
                MediumStrength.Medium10To40Strength.instance,
                MediumStrength.Medium12To40Strength.instance,
                WeakStrength.Weak6To10Strength.instance,
                WeakStrength.Weak10To12Strength.instance,
                StrongStrength.StrongMixedStrength.instance,
                StrongStrength.StrongUpperStrength.instance,
                StrongStrength.StrongLowerStrength.instance,
                EmptyStrength.instance
            ).find { it.validations.all { validation -> validation in validations } }
                ?: InvalidStrength(validations)

        // Each condition reads the chosen tier's validations, not the full set collected above, so
        // for a matched tier only the requirements it lists can pass. The when has no else branch,
        // so a new enum entry needs its own branch here before this compiles.
        val conditionsResults = PasswordValidationCondition.values()
            .map { condition ->
                PasswordValidationConditionEntity(
                    check = condition,
                    isSuccess = when (condition) {
                        // This passes if any of the five length requirements is present.
                        PasswordValidationCondition.VALID_LENGTH -> strength.validations.any {
                            it in listOf(
                                PasswordRequirementEntity.From6To40RangeLength,
                                PasswordRequirementEntity.From6To10RangeLength,
                                PasswordRequirementEntity.From10To40Length,
                                PasswordRequirementEntity.From10To12Length,
                                PasswordRequirementEntity.From12To40Length
                            )
                        }
                        // This passes only if the tier lists the digit requirement.
                        PasswordValidationCondition.CONTAINS_DIGITS -> strength.validations.contains(
                            PasswordRequirementEntity.ContainsDigits
                        )
                        // Either a plain or an "only" letter requirement, in either case, counts
                        // as Latin letters present.
                        PasswordValidationCondition.CONTAINS_LATIN_CHARACTERS -> strength.validations.any {
                            it in listOf(
                                PasswordRequirementEntity.ContainsLowerCaseLetter,
                                PasswordRequirementEntity.ContainsUpperCaseLetter,
                                PasswordRequirementEntity.ContainsOnlyLowerCaseLetter,
                                PasswordRequirementEntity.ContainsOnlyUpperCaseLetter
                            )
                        }
                    }
                )
            }

        // Callers get the checklist for display together with the tier that produced it.
        return PasswordValidationEntity(
            conditions = conditionsResults,
            strength = strength
        )
    }
}
