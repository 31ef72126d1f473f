/*
 * Twelve constants with no fields; no length bounds or character rules are stored here, only the
 * identity of each constant.
 */
package us.calrivo.twofa.domain.entity

enum class PasswordRequirementEntity {
    From6To40RangeLength,
    From6To10RangeLength,
    From10To12Length,
    From10To40Length,
    From12To40Length,
    ContainsLowerCaseLetter,
    ContainsUpperCaseLetter,
    ContainsDigits,
    ContainsSymbols,
    ContainsOnlyLowerCaseLetter,
    ContainsOnlyUpperCaseLetter,
    Empty,
}
