/*
 * Exception that carries an ErrorType naming why a challenge failed to load; as a data class, two
 * instances compare equal when their types match.
 */
package us.calrivo.repository.exception

data class LoadChallengeException(val errorType: ErrorType) : Exception() {
    enum class ErrorType {
        WRONG_CHALLENGE_STATE,
        BLOCKED_BY_MODERATOR,
        DELETED,
        ON_MODERATION,
        NOT_FOUND,
    }
}
