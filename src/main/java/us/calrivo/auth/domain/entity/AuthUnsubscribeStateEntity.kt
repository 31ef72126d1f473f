package us.calrivo.auth.domain.entity

/**
 * The "unsubscribe from emails" option of the sign-in screen: hidden when the server's toggle is
 * off, otherwise shown checked or unchecked.
 */
enum class AuthUnsubscribeStateEntity {
    HIDDEN,
    CHECKED,
    UNCHECKED,
}
