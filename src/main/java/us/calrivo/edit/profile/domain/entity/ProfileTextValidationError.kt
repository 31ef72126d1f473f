package us.calrivo.edit.profile.domain.entity

/**
 * Reasons a profile text can be rejected: too short, invalid characters, or user name taken.
 */
enum class ProfileTextValidationError {
    NotEnoughLength,
    ContainsInvalidChars,
    UserNameAlreadyExist
}
