package us.calrivo.auth.domain.entity

/**
 * The "unsubscribe from emails" option of the sign-in screen: hidden when the server's toggle is
 * off, otherwise shown checked or unchecked; value is how analytics reports it.
 */
enum class AuthUnsubscribeStateEntity(val value: String) {
    HIDDEN("hidden"),
    CHECKED("checked"),
    UNCHECKED("unchecked"),
}
