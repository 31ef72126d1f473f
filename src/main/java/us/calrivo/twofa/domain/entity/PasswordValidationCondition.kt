/*
 * Three constants with no fields and no validation logic attached here.
 */
package us.calrivo.twofa.domain.entity

enum class PasswordValidationCondition {
    VALID_LENGTH,
    CONTAINS_DIGITS,
    CONTAINS_LATIN_CHARACTERS
}
