/*
 * Sealed exception family for account deletion outcomes; its four fixed subclasses let a when
 * expression cover them exhaustively.
 */
package us.calrivo.repository.exception

sealed class DeleteAccountException : Exception() {
    class UserHasActiveChallenge : DeleteAccountException()
    class UserHasNotEmptyWallet : DeleteAccountException()
    class RequestAlreadySend : DeleteAccountException()
    class AccountDeleted : DeleteAccountException()
}
